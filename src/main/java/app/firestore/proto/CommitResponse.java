package app.firestore.proto;

public final class CommitResponse
        extends com.google.protobuf.GeneratedMessageLite
        implements com.google.protobuf.MessageLiteOrBuilder {
    
    public static final int WRITE_RESULTS_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList writeResults_ =
            emptyProtobufList();
    public final WriteResult getWriteResults(
            int index) {
        return (WriteResult) writeResults_.get(index);
    }
    public final int getWriteResultsCount() {
        return writeResults_.size();
    }
    public static final int COMMIT_TIME_FIELD_NUMBER = 2;
    private com.google.protobuf.Timestamp commitTime_;
    public final com.google.protobuf.Timestamp getCommitTime() {
        return commitTime_ != null ? commitTime_ : com.google.protobuf.Timestamp.getDefaultInstance();
    }
    
    public CommitResponse() {
    }
    // Dispatches on the ordinal of the invoked method kind.
    @Override
    public final java.lang.Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, java.lang.Object arg0, java.lang.Object arg1) {
        switch (method.ordinal()) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                java.lang.Object[] objects = {"writeResults_", WriteResult.class, "commitTime_"};
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0002\0\0\u0001\u0002\u0002\0\u0001\0\u0001\u001b\u0002\t", objects);
            }
            case 3: {
                return new CommitResponse();
            }
            case 4: {
                return new MessageBuilder(4);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (CommitResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }
    private static final CommitResponse DEFAULT_INSTANCE;
    public static CommitResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    public static CommitResponse defaultInstance() {
        return DEFAULT_INSTANCE;
    }
    
    private static volatile com.google.protobuf.Parser PARSER;
    static {
        final CommitResponse defaultInstance = new CommitResponse();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                CommitResponse.class, defaultInstance);
    }
}
