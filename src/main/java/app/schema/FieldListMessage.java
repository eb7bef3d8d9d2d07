package app.schema;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FieldListMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int FIELDS_FIELD_NUMBER = 2;
    private static final FieldListMessage DEFAULT_INSTANCE = new FieldListMessage();
    private static volatile Parser PARSER;
    private Internal.ProtobufList fields_;

    static {
        GeneratedMessageLite.registerDefaultInstance(FieldListMessage.class, DEFAULT_INSTANCE);
    }

    private FieldListMessage() {
        this.fields_ = GeneratedMessageLite.emptyProtobufList();
    }

    // Dispatches on the ordinal of the requested MethodToInvoke.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object firstArgument, Object secondArgument) {
        switch (method.ordinal()) {
        case 0: {
            return (byte) 1;
        }
        case 1: {
            return null;
        }
        case 2: {
            return GeneratedMessageLite.newMessageInfo(FieldListMessage.getDefaultInstance(), "\u0000\u0001\u0000\u0000\u0002\u0002\u0001\u0000\u0001\u0000\u0002\u001B", new Object[]{"fields_", Field.class});
        }
        case 3: {
            return new FieldListMessage();
        }
        case 4: {
            return new MessageBuilder(13);
        }
        case 5: {
            return FieldListMessage.getDefaultInstance();
        }
        case 6: {
            if(PARSER == null) {
                synchronized(FieldListMessage.class) {
                    if(PARSER == null) {
                        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(FieldListMessage.getDefaultInstance());
                    }
                }
            }

            return PARSER;
        }
        default: {
            throw new UnsupportedOperationException();
        }
        }
    }

    public static FieldListMessage getDefaultInstance() {
        return FieldListMessage.DEFAULT_INSTANCE;
    }
}
