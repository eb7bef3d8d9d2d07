/* Stands for kotlin.jvm.internal.DefaultConstructorMarker, written unqualified in RecordListHelper.kt. */
package app.firestore.proto;

public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
