/* Stand-in for media3's PlaybackException (g1.t0_2): a() is getErrorCodeName(). */
package g1;

public class t0_2 extends Exception {
    private final String codeName;

    public t0_2(String message, Throwable cause, String codeName) {
        super(message, cause);
        this.codeName = codeName;
    }

    public String a() {
        return codeName;
    }
}
