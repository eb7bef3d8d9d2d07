/*
 * Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
 * (obfuscated o3.j_2): b() = onRefresh.
 */
package o3;

public interface j_2 {
    void b();
}
