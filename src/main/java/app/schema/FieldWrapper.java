package app.schema;

public final class FieldWrapper extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    private static final FieldWrapper DEFAULT_INSTANCE;
    
    public static final int FIELD_FIELD_NUMBER = 1;
    private FieldValue field_;

    public FieldWrapper() {
    }


    public static FieldWrapperBuilder newBuilder() {
        return (FieldWrapperBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg1, 
        Object arg2) {
        // Cases are the ordinals of the requested operation
        switch (method.ordinal()) {
            case 3: {
                return new FieldWrapper();
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {  
                Object[] objects = new Object[] {
                    "field_",   
                };
                return newMessageInfo(DEFAULT_INSTANCE,
                	"\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\t", objects
                );
            }
            case 4: {
                return new FieldWrapperBuilder(
                    DEFAULT_INSTANCE
                );
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (FieldWrapper.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static void setField(FieldWrapper fieldWrapper, FieldValue field) {
        // Rejects null values
        field.getClass();
        fieldWrapper.field_ = field;
    }
    
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        DEFAULT_INSTANCE = new FieldWrapper();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(FieldWrapper.class, DEFAULT_INSTANCE);
    }
}
