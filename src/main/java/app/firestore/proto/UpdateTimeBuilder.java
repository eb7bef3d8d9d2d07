/*
 * Builder whose setters write the exists flag and an update timestamp into an UpdateMask instance.
 * Each calls copyOnWrite first, so UpdateMask messages already built from it stay unchanged.
 */
package app.firestore.proto;

public final class UpdateTimeBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {
    
    public UpdateTimeBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
    public final void setExists(boolean value) {
        copyOnWrite();
        UpdateMask.setExists((UpdateMask)instance, value);
    }
    public final void setUpdateTime(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        UpdateMask.setUpdateTime((UpdateMask)instance, value);
    }
}
