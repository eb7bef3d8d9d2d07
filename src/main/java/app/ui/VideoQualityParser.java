/*
 * Converts video quality options between JSON and VideoQualityOption objects. parseQuality reads a
 * single JSON object, and serializeQualities writes a whole list as one JSON array string built
 * from each option's toJson.
 */
package app.ui;

import com.privavel.reelcast.VideoQualityOption;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoQualityParser {
    public static VideoQualityOption parseQuality(JSONObject jSONObject) {
        // Missing keys default to label "HD", an empty url and isHd true, so even an empty object
        // yields an option.
        String optString = jSONObject.optString("label", "HD");
        l7.b_2.g(optString, "optString(...)");
        String optString2 = jSONObject.optString("url", "");
        l7.b_2.g(optString2, "optString(...)");
        boolean optBoolean = jSONObject.optBoolean("isHd", true);
        VideoQualityOption videoQualityOption = new VideoQualityOption(optString, optString2, optBoolean);
        VideoQualityOption videoQualityOption2 = videoQualityOption;
        return videoQualityOption2;
    }

    public static String serializeQualities(List list) {
        l7.b_2.h(list, "list");
        JSONArray jSONArray = new JSONArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Each element is cast to VideoQualityOption, so any other element type throws
            // ClassCastException.
            jSONArray.put(((VideoQualityOption) it.next()).toJson());
        }
        String jSONArray2 = jSONArray.toString();
        l7.b_2.g(jSONArray2, "toString(...)");
        return jSONArray2;
    }
}
