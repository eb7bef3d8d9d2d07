/*
 * Builds a Pending message that holds a filter list and a has-pending flag. Each setter calls
 * copyOnWrite and then delegates to Pending's static setter on the builder's instance.
 */
package app.firestore.proto;

import java.util.List;

public final class PendingBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {
    
    public PendingBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
    public final void setFilters(List value) {
        copyOnWrite();
        Pending.setFilters((Pending)instance, value);
    }
    public final void setHasPending(boolean value) {
        copyOnWrite();
        Pending.setHasPending((Pending)instance, value);
    }
}
