/*
 * Converts VideoQualityOption values to and from JSON.
 */
package app.ui;

import com.privavel.reelcast.VideoQualityOption;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoQualityJsonKt {
    public static final VideoQualityOption parseVideoQualityOption(JSONObject jSONObject) {
        // Missing keys fall back to label HD, an empty url and isHd true, so {} parses to an HD
        // option with no URL.
        String strOptString = jSONObject.optString("label", "HD");
        r7.h_2.o(strOptString, "optString(...)");
        String strOptString2 = jSONObject.optString("url", "");
        r7.h_2.o(strOptString2, "optString(...)");
        return new VideoQualityOption(strOptString, strOptString2, jSONObject.optBoolean("isHd", true));
    }

    /**
     * Options are written in list order through each option's toJson; an empty list encodes to [].
     */
    public static final String encodeVideoQualityOptions(List<VideoQualityOption> list) {
        r7.h_2.p(list, "list");
        JSONArray jSONArray = new JSONArray();
        Iterator<VideoQualityOption> it = list.iterator();
        while (it.hasNext()) {
            jSONArray.put(it.next().toJson());
        }
        String string = jSONArray.toString();
        r7.h_2.o(string, "toString(...)");
        return string;
    }
}
