/*
 * Builds a Transform message from nested builders rather than messages. Each setter calls
 * copyOnWrite, builds the passed builder and casts the result to the matching message type. It
 * then stores that message through a static Transform setter.
 */
package app.firestore.proto;

public final class TransformBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder
        implements com.google.protobuf.MessageLiteOrBuilder {
    
    public TransformBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
    public final void setFieldFilter(app.firestore.proto.FieldTransformBuilder builder) {
        copyOnWrite();
        // The built message is stored, not the builder, so later edits to the passed builder do
        // not reach this Transform.
        Transform.setFieldFilter((Transform)instance, (app.firestore.proto.FieldTransform)builder.build());
    }
    public final void setCompositeFilter(app.firestore.proto.CompositeFilterBuilder builder) {
        copyOnWrite();
        Transform.setCompositeFilter((Transform)instance, (app.firestore.proto.CompositeFilter)builder.build());
    }
    public final void setUnaryFilter(app.firestore.proto.UnaryFilterBuilder builder) {
        copyOnWrite();
        Transform.setUnaryFilter((Transform)instance, (app.firestore.proto.UnaryFilter)builder.build());
    }
}
