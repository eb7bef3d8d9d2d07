/*
 * Builder for NameField with one setter, which copies the instance on write before passing the
 * name to NameField.setName.
 */
package app.schema;

public final class NameFieldBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public NameFieldBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setName(String name) {
    	copyOnWrite();
        NameField.setName((NameField) instance, name);
    }
}
