/*
 * Lists which filter kind is set, or FILTERTYPE_NOT_SET if none is.
 */
package app.firestore.proto;

public enum FilterType {
    COMPOSITE_FILTER,
    FIELD_FILTER,
    UNARY_FILTER,
    FILTERTYPE_NOT_SET;
}
