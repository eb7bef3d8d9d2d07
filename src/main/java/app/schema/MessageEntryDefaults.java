package app.schema;

import com.google.protobuf.WireFormat;
import com.google.protobuf.n1_2;

/** Default entry for a string-to-message map field. */
public abstract class MessageEntryDefaults {
    /**
     * The value default ties this map's values to ValueMessage.
     */
    public static final n1_2 DEFAULT_ENTRY = new n1_2(WireFormat.FieldType.STRING, WireFormat.FieldType.MESSAGE, ValueMessage.getDefaultInstance());
}
