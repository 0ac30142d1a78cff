// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served
// here): values are the defaults the app sets, overridden by the optional flat JSON object in the
// file named by the system property crosswords.remoteconfig.file (e.g. {"is_logical_enabled": true}).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final List<String> TRUE_STRINGS = Arrays.asList("1", "true", "t", "yes", "y", "on");
    private static FirebaseRemoteConfig instance;

    private final Application application = ActivityThread.currentApplication();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> overrides = new HashMap<>();

    private FirebaseRemoteConfig() {
        String fileName = System.getProperty("crosswords.remoteconfig.file");
        if (fileName != null) {
            try {
                Map<String, Object> values = new Gson().fromJson(
                        new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() {}.getType());
                overrides.putAll(values);
            } catch (IOException | RuntimeException e) {
                Log.w("FirebaseRemoteConfig", "cannot read crosswords.remoteconfig.file " + fileName, e);
            }
        }
    }

    /** One instance per running application, so a new application (each Robolectric test) starts afresh. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.application != ActivityThread.currentApplication()) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Settings such as the minimum fetch interval are ignored in this stub.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    /**
     * Always true here, with nothing fetched, whereas Firebase's task gives false when no newly
     * fetched values were activated.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(true);
    }

    public synchronized boolean getBoolean(String key) {
        Object value = overrides.containsKey(key) ? overrides.get(key) : defaults.get(key);
        return value != null && TRUE_STRINGS.contains(value.toString().toLowerCase(Locale.US));
    }
}
