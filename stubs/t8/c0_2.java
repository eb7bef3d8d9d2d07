/*
 * Stand-in for okhttp3.ResponseBody (family B) over the real body: f() is string().
 */
package t8;

import java.io.IOException;
import okhttp3.ResponseBody;

public class c0_2 {
    public final ResponseBody body;

    public c0_2(ResponseBody body) {
        this.body = body;
    }

    public String f() throws IOException {
        return body.string();
    }
}
