// Replacement for Firebase Remote Config's settings (see FirebaseRemoteConfig). Developer mode is
// accepted but changes nothing: the replacement has no fetch throttling.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
