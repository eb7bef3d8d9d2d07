/*
 * Stand-in for okhttp3.ResponseBody (family A): b() is bytes().
 */
package s8;

import java.io.IOException;
import okhttp3.ResponseBody;

public final class a0_2 {
    public final ResponseBody body;

    public a0_2(ResponseBody body) {
        this.body = body;
    }

    public byte[] b() throws IOException {
        return body.bytes();
    }
}
