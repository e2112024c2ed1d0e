/*
 * One shared instance that reads and writes preferences through PrefsHelper with the application
 * context, so it needs no activity.
 */
package lib.frame.core.util;

import com.example.fengqilin.videoconversion.DemoApplication;

import app.adconfig.PrefsHelper;

/**
 * The app's key/value store: values are kept in the "share_data" preferences through
 * {@link PrefsHelper}, each under the type of the value (or of the default) it is given.
 */
public class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The result is an Object; callers cast it to the type of the default they pass.
     */
    public Object get(String key, Object defaultValue) {
        return PrefsHelper.getPreference(DemoApplication.getAppContext(), key, defaultValue);
    }

    public void put(String key, Object value) {
        PrefsHelper.putPreference(DemoApplication.getAppContext(), key, value);
    }
}
