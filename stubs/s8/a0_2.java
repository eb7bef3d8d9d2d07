/*
 * Stand-in for okhttp3.ResponseBody (family A): h() is string(), b() bytes().
 */
package s8;

import java.io.IOException;
import okhttp3.ResponseBody;

public class a0_2 {
    public final ResponseBody body;

    public a0_2(ResponseBody body) {
        this.body = body;
    }

    public String h() throws IOException {
        return body.string();
    }

    public byte[] b() throws IOException {
        return body.bytes();
    }

    public void close() {
        body.close();
    }
}
