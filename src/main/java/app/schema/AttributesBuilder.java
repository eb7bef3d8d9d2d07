/*
 * Builds an AuthManager message: each setter first calls copyOnWrite so edits land on a private
 * copy, then passes the value to a static AuthManager mutator on the builder's instance.
 */
package app.schema;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.t2_2;
import java.util.Map;

public final class AttributesBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public AttributesBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void putAllAttributes(Map attributes) {
        copyOnWrite();
        // Merges into the existing attributes; keys already present take the new value.
        AuthManager.getMutableAttributesMap((AuthManager) instance).putAll(attributes);
    }

    public final void setName(String name) {
        copyOnWrite();
        AuthManager.setName((AuthManager) instance, name);
    }

    public final void setDetails(t2_2 details) {
        copyOnWrite();
        AuthManager.setDetails((AuthManager) instance, details);
    }
}
