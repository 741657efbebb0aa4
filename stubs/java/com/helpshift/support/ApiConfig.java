// Stand-in for the Helpshift SDK's ApiConfig and its Builder: the options of a support screen.
package com.helpshift.support;

public class ApiConfig {
    private final boolean requireEmail;
    private final Metadata customMetadata;

    private ApiConfig(Builder builder) {
        requireEmail = builder.requireEmail;
        customMetadata = builder.customMetadata;
    }

    @Override
    public String toString() {
        return "requireEmail=" + requireEmail + " customMetadata=" + customMetadata;
    }

    public static class Builder {
        private boolean requireEmail;
        private Metadata customMetadata;

        public Builder setRequireEmail(boolean requireEmail) {
            this.requireEmail = requireEmail;
            return this;
        }

        public Builder setCustomMetadata(Metadata metadata) {
            customMetadata = metadata;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
