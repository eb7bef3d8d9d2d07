/*
 * Builds a Write message. Each setter first calls copyOnWrite, so a Write already returned by
 * build() is copied rather than changed. It then passes the value to a static setter on Write,
 * which stores it in the builder's instance. Setters return void, so calls cannot be chained.
 */
package app.firestore.proto;

public final class WriteBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder
        implements WriteOptions {
    
    public WriteBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
    public final void setDocument(DocumentData value) {
        // This must run before the store, or a Write that was already built would change as well.
        copyOnWrite();
        Write.setDocument((Write)instance, value);
    }
    public final void setUpdateMask(UpdateMask value) {
        copyOnWrite();
        Write.setUpdateMask((Write)instance, value);
    }
    public final void setDelete(String value) {
        copyOnWrite();
        Write.setDelete((Write)instance, value);
    }
    public final void setTransform(DocumentTransform value) {
        copyOnWrite();
        Write.setTransform((Write)instance, value);
    }
    public final void setDocumentMask(DocumentMask value) {
        copyOnWrite();
        Write.setDocumentMask((Write)instance, value);
    }
    public final void setVerify(String value) {
        copyOnWrite();
        Write.setVerify((Write)instance, value);
    }
}
