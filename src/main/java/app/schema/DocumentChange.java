package app.schema;

public final class DocumentChange extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    private static final DocumentChange DEFAULT_INSTANCE;

    public static final int REMOVED_TARGET_IDS_FIELD_NUMBER = 6;
    private int removedTargetIdsMemoizedSerializedSize = -1;
    
    public static final int DOCUMENT_FIELD_NUMBER = 1;
    private String document_ = "";
    
    public static final int READ_TIME_FIELD_NUMBER = 4;
    private com.google.protobuf.Timestamp readTime_;

    private com.google.protobuf.Internal.IntList removedTargetIds_;

    public DocumentChange() {
        removedTargetIds_ = emptyIntList();
    }

    public final com.google.protobuf.Timestamp getReadTime() {
    	return (readTime_ == null) ? com.google.protobuf.Timestamp.getDefaultInstance() : readTime_;
    }

    public final String getDocument() {
        return document_;
    }

    public final com.google.protobuf.Internal.IntList getRemovedTargetIdsList() {
        return removedTargetIds_;
    }

    public static DocumentChange getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DocumentChange defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg1, 
        Object arg2) {
        // Cases are the ordinals of the requested operation
        switch (method.ordinal()) {
            case 3: {
                return new DocumentChange();
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {  
                Object[] objects = new Object[] {
                    "document_",
                    "readTime_",
                    "removedTargetIds_",
                    
                };
                return newMessageInfo(DEFAULT_INSTANCE, 
                	"\0\u0003\0\0\u0001\u0006\u0003\0\u0001\0\u0001\u0208\u0004\t\u0006\'", objects);
            }
            case 4: {
                return new MessageBuilder(
                    6
                );
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (DocumentChange.class) {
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
        DEFAULT_INSTANCE = new DocumentChange();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          DocumentChange.class, 
          DEFAULT_INSTANCE
        );
    }


}
