/* Stand-in for kotlin.Pair (id, label) under a readable name, as CategoryDialogs' choice items. */
package model;

public final class LabeledValue {
    public final Object id;
    public final Object label;

    public LabeledValue(Object id, Object label) {
        this.id = id;
        this.label = label;
    }
}
