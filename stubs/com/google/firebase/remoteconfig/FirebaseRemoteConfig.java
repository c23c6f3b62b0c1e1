// Replacement for Firebase Remote Config (com.google.firebase:firebase-config is not served here).
// fetch reads a key=value document (java.util.Properties format) from the address in the system
// property remoteconfig.url: a file: URL, or a server on this machine. Every fetch reads it anew.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mDefaults = new HashMap<>();
    private Map<String, String> mActive = new HashMap<>();
    private Map<String, String> mFetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /** Nothing to apply: this replacement has no fetch throttling. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Values are kept as text, so an Integer default reads back through getString as digits. */
    public void setDefaults(Map<String, Object> defaults) {
        mDefaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            mDefaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Fails when the address is not set or the document can't be read. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String address = System.getProperty("remoteconfig.url");
        if (address == null) {
            return Tasks.forException(new IllegalStateException("remoteconfig.url is not set"));
        }
        Properties document = new Properties();
        try (InputStream in = new URL(address).openStream()) {
            document.load(in);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        mFetched = new HashMap<>();
        for (String key : document.stringPropertyNames()) {
            mFetched.put(key, document.getProperty(key));
        }
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values the ones the getters return; false when there are none. */
    public boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        mActive = mFetched;
        mFetched = null;
        return true;
    }

    public String getString(String key) {
        String value = mActive.containsKey(key) ? mActive.get(key) : mDefaults.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
