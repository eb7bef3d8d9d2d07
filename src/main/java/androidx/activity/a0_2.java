/*
 * The screens' back callbacks, built as (target, kind). OnBackPressedDispatcher.onBackPressed
 * switches on d: 2 ArchiveActivity, 3 LockActivity, 4 MainActivity, 5 TvSearchActivity, any
 * other VideoPlayerActivity; e is the screen.
 */
package androidx.activity;

public final class a0_2 extends q_2 {
    public final Object e;
    public final int d;

    public a0_2(Object target, int kind) {
        super(true);
        e = target;
        d = kind;
    }
}
