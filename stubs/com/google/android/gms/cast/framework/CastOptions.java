/* Stand-in for com.google.android.gms.cast.framework.CastOptions (Cast): the options a provider gives. */
package com.google.android.gms.cast.framework;

public class CastOptions {
    private String receiverApplicationId;
    /**
     * This starts false here, while the Cast library's builder defaults to resuming a saved
     * session.
     */
    private boolean resumeSavedSession;
    private boolean enableReconnectionService;

    public String getReceiverApplicationId() { return receiverApplicationId; }
    public boolean getResumeSavedSession() { return resumeSavedSession; }
    public boolean getEnableReconnectionService() { return enableReconnectionService; }

    public static class Builder {
        private final CastOptions options = new CastOptions();

        public Builder setReceiverApplicationId(String id) { options.receiverApplicationId = id; return this; }
        public Builder setResumeSavedSession(boolean resume) { options.resumeSavedSession = resume; return this; }
        public Builder setEnableReconnectionService(boolean enable) { options.enableReconnectionService = enable; return this; }
        public CastOptions build() { return options; }
    }
}
