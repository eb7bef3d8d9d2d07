package app.schema;

import com.google.protobuf.WireFormat;
import com.google.protobuf.n1_2;

/** Default entry for a string-to-string map field. */
public abstract class StringEntryDefaults {
    /**
     * Key and value wire types must match the map field's declared types.
     */
    public static final n1_2 DEFAULT_ENTRY = new n1_2(WireFormat.FieldType.STRING, WireFormat.FieldType.STRING, "");
}
