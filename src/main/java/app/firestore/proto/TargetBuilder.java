/*
 * Builds a Target from a document ID and options. copyOnWrite runs before each call to Target's
 * static setter, so a Target already returned by build() is not mutated.
 */
package app.firestore.proto;

public final class TargetBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {
    
    public TargetBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
    public final void setDocumentId(String value) {
        copyOnWrite();
        Target.setDocumentId((Target)instance, value);
    }
    public final void setOptions(app.firestore.proto.TargetOptions value) {
        copyOnWrite();
        Target.setOptions((Target)instance, value);
    }
}
