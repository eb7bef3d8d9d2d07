/*
 * Builds a SourceMessage whose source and target are set through static SourceMessage mutators,
 * each call preceded by copyOnWrite.
 */
package app.schema;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SourceBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public SourceBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setSource(HistoryManager source) {
        // Copying first keeps messages already built from this builder unchanged.
        copyOnWrite();
        SourceMessage.setSource((SourceMessage) instance, source);
    }

    public final void setTarget(Field target) {
        copyOnWrite();
        SourceMessage.setTarget((SourceMessage) instance, target);
    }
}
