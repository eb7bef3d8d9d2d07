/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView.Adapter under its obfuscated name: the
 * list it is attached to. RecyclerView.Adapter extends it and holds the adapter's calls.
 */
package androidx.recyclerview.widget;

public abstract class m0_2 {
    RecyclerView host;
}
