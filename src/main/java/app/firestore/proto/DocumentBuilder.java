/*
 * Builds a Document message from a write and a database name. Each setter calls copyOnWrite before
 * delegating to Document's static setter, so Documents built earlier stay unchanged.
 */
package app.firestore.proto;

public final class DocumentBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {
    
    public DocumentBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
    public final void setWrite(Write value) {
        copyOnWrite();
        Document.setWrite((Document)instance, value);
    }
    public final void setDatabaseName(String value) {
        copyOnWrite();
        Document.setDatabaseName((Document)instance, value);
    }
}
