/*
 * Builder that fills the single field of a FieldWrapper through copy-on-write.
 */
package app.schema;

public final class FieldWrapperBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public FieldWrapperBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setField(FieldValue field) {
    	copyOnWrite();
        // A null field throws here, because FieldWrapper.setField calls getClass on it.
        FieldWrapper.setField((FieldWrapper) instance, field);
    }
}
