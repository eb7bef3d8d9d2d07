package app.schema;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FieldMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int FIELD_FIELD_NUMBER = 1;
    private static final FieldMessage DEFAULT_INSTANCE = new FieldMessage();
    private static volatile Parser PARSER;
    private Field field_;

    static {
        GeneratedMessageLite.registerDefaultInstance(FieldMessage.class, DEFAULT_INSTANCE);
    }

    private FieldMessage() {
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
            return GeneratedMessageLite.newMessageInfo(FieldMessage.getDefaultInstance(), "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"field_"});
        }
        case 3: {
            return new FieldMessage();
        }
        case 4: {
            return new FieldBuilder(DEFAULT_INSTANCE);
        }
        case 5: {
            return FieldMessage.getDefaultInstance();
        }
        case 6: {
            if(PARSER == null) {
                synchronized(FieldMessage.class) {
                    if(PARSER == null) {
                        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(FieldMessage.getDefaultInstance());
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

    public static FieldMessage getDefaultInstance() {
        return FieldMessage.DEFAULT_INSTANCE;
    }

    public static void setField(FieldMessage message, Field field) {
        message.getClass();
        field.getClass();
        message.field_ = field;
    }

    public static FieldBuilder newBuilder() {
        return (FieldBuilder)(((GeneratedMessageLite.Builder) FieldMessage.DEFAULT_INSTANCE.createBuilder()));
    }
}
