/* Stand-in for androidx.activity.result.ActivityResultLauncher: a(input) is launch(input). */
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void a(I input);
}
