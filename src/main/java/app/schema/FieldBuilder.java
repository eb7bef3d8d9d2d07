/*
 * Builds a FieldMessage by copying the instance on write, then setting its single field through
 * FieldMessage.setField.
 */
package app.schema;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FieldBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public FieldBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setField(Field field) {
        copyOnWrite();
        // setField throws on a null field.
        FieldMessage.setField((FieldMessage) instance, field);
    }
}
