/*
 * Lists which write kind is set, with OPERATION_NOT_SET when none is.
 */
package app.firestore.proto;

public enum WriteOperation {
    UPDATE,
    DELETE,
    VERIFY,
    TRANSFORM,
    OPERATION_NOT_SET;
}
