/* Stand-in for androidx.core's WindowInsetsControllerCompat.Impl (h6.e_2): Q() hides the system bars, b0() lets a swipe show them for a while. */
package h6;

public abstract class e_2 {
    public abstract void Q();

    public abstract void b0();
}
