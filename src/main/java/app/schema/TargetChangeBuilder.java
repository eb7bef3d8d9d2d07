/*
 * Builder for a TargetChangeMessage: each of its four setters calls copyOnWrite, then forwards one
 * value to the matching static setter on TargetChangeMessage, so edits never touch a message
 * already returned by build.
 */
package app.schema;

public final class TargetChangeBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public TargetChangeBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setFieldWrapper(FieldWrapper fieldWrapper) {
    	copyOnWrite();
        TargetChangeMessage.setFieldWrapper((TargetChangeMessage) instance, fieldWrapper);
    }

    public final void setTargetIds(FieldMessage targetIds) {
    	copyOnWrite();
        TargetChangeMessage.setTargetIds((TargetChangeMessage) instance, targetIds);
    }

    /**
     * The removed-target value taken here is an UpToCursor message, not a list of ids.
     */
    public final void setRemovedTargetIds(UpToCursor removedTargetIds) {
    	copyOnWrite();
        TargetChangeMessage.setRemovedTargetIds((TargetChangeMessage) instance, removedTargetIds);
    }

    public final void setDocumentName(String documentName) {
    	copyOnWrite();
        TargetChangeMessage.setDocumentName((TargetChangeMessage) instance, documentName);
    }
}
