/*
 * Stand-in for Firebase's FirebaseOptions (firebase-common, a sign-in and cloud service not
 * rebuilt here): the project settings an app is set up with.
 */
package com.google.firebase;

public final class FirebaseOptions {
    /**
     * These are public fields, where the library exposes these values only through getters.
     */
    public final String projectId;
    public final String applicationId;
    public final String apiKey;
    public final String storageBucket;
    public final String gcmSenderId;

    FirebaseOptions(Builder builder) {
        projectId = builder.projectId;
        applicationId = builder.applicationId;
        apiKey = builder.apiKey;
        storageBucket = builder.storageBucket;
        gcmSenderId = builder.gcmSenderId;
    }

    public static final class Builder {
        String projectId;
        String applicationId;
        String apiKey;
        String storageBucket;
        String gcmSenderId;

        public Builder setProjectId(String value) {
            projectId = value;
            return this;
        }

        public Builder setApplicationId(String value) {
            applicationId = value;
            return this;
        }

        public Builder setApiKey(String value) {
            apiKey = value;
            return this;
        }

        public Builder setStorageBucket(String value) {
            storageBucket = value;
            return this;
        }

        public Builder setGcmSenderId(String value) {
            gcmSenderId = value;
            return this;
        }

        /**
         * Builds without checks, where the library rejects an unset application ID or API key.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
