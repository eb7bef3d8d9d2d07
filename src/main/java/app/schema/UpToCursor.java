/*
 * Protobuf-lite message holding one field, upTo_; the library drives it through dynamicMethod,
 * asking by operation for a new instance, a builder, the field layout, the default instance or a
 * parser. The static block creates and registers one default instance, which both getters return.
 */
package app.schema;

public final class UpToCursor extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    private static final UpToCursor DEFAULT_INSTANCE;
    
    public static final int UP_TO_FIELD_NUMBER = 1;
   
    private com.google.protobuf.p0_2 upTo_;

    public UpToCursor() {
    }

   
    public static UpToCursor getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static UpToCursor defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        // Cases are the ordinals of the requested operation
        switch (method.ordinal()) {
            case 3: {
                return new UpToCursor();
            }
            // Returns 1 as the memoized initialized flag, so every instance counts as initialized;
            // case 1 then has nothing to store and returns null.
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            // Gives the runtime the field name upTo_ together with an encoded layout string that
            // describes how to read and write it.
            case 2: {  
                Object[] objects = new Object[] {
                    "upTo_",   
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\0\001\0\0\001\001\001\0\0\0\001\t",
                	objects);
            }
            case 4: {
                return new MessageBuilder(12);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                com.google.protobuf.Parser parser = PARSER;
                // Double-checked locking: the volatile PARSER is read again inside the lock so two
                // threads racing here end up sharing one parser.
                if (parser == null) {
                    synchronized (UpToCursor.class) {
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

	private static volatile com.google.protobuf.Parser PARSER;

	static {
        DEFAULT_INSTANCE = new UpToCursor();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          UpToCursor.class, 
          DEFAULT_INSTANCE
        );
    }
}
