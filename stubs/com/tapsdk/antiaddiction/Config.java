// Stand-in for TapTap's anti-addiction config: it only holds what the builder is given.
package com.tapsdk.antiaddiction;

public class Config {
    String clientId;
    boolean showSwitchAccount;
    boolean useAgeRange;

    public static class Builder {
        private final Config config = new Config();

        public Builder withClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder showSwitchAccount(boolean showSwitchAccount) {
            config.showSwitchAccount = showSwitchAccount;
            return this;
        }

        public Builder useAgeRange(boolean useAgeRange) {
            config.useAgeRange = useAgeRange;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
