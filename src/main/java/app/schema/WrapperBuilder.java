/*
 * Builds a WrapperMessage, setting its entry and options by passing them to static WrapperMessage
 * mutators on the builder's instance.
 */
package app.schema;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class WrapperBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public WrapperBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setEntry(Field entry) {
        copyOnWrite();
        // The cast needs the constructor to have received a WrapperMessage default instance.
        WrapperMessage.setEntry((WrapperMessage) instance, entry);
    }

    public final void setOptions(Options options) {
        copyOnWrite();
        WrapperMessage.setOptions((WrapperMessage) instance, options);
    }
}
