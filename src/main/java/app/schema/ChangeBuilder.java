/*
 * Mutable builder for a Change message: each setter first calls copyOnWrite so the edit lands on
 * the builder's own copy of the instance, then hands the value to a matching static setter on
 * Change.
 */
package app.schema;

public final class ChangeBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public ChangeBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
    }

     /**
      * Builds the passed builder at once and stores the cast result through
      * Change.setBuiltDocument, so the builder itself is never kept.
      */
     public final void setDocumentBuilder(com.google.protobuf.n0_2 documentBuilder) {
      copyOnWrite();
      Change.setBuiltDocument((Change) instance, (com.google.protobuf.o0_2) documentBuilder.build());
    }

    public final void setDocument(Document document) {
      copyOnWrite();
      Change.setDocument((Change) instance, document);
    }

    public final void setTargetChange(TargetChange targetChange) {
      copyOnWrite();
      Change.setTargetChange((Change) instance, targetChange);
    }

    public final void setReadTime(com.google.protobuf.Timestamp readTime) {
      copyOnWrite();
      Change.setReadTime((Change) instance, readTime);
    }

    public final void setTargetCause(com.google.protobuf.o_2 targetCause) {
      copyOnWrite();
      Change.setTargetCause((Change) instance, targetCause);
    }

    /**
     * Takes a plain int, so unlike the object setters there is no null case here.
     */
    public final void setTargetId(int targetId) {
      copyOnWrite();
      Change.setTargetId((Change) instance, targetId);
    }
}
