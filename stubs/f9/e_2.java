/*
 * Stand-in for the InputStream that okio's BufferedSource.inputStream() gives (family B).
 */
package f9;

import java.io.FilterInputStream;
import java.io.InputStream;

public final class e_2 extends FilterInputStream {
    public e_2(InputStream in) {
        super(in);
    }
}
