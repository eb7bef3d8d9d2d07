/*
 * Marker interface that adds no members; WriteBuilder implements it.
 */
package app.firestore.proto;

public interface WriteOptions
        extends com.google.protobuf.MessageLiteOrBuilder {
}
