/*
 * Decides at each start whether the app is newly installed, upgraded or unchanged, by comparing
 * the version code saved in preferences with the running one. The three calls depend on their
 * order: prepare reads the saved code into lastVersionCode, load compares it with the running code
 * and logs the result, and start overwrites the saved code. If start ran before prepare, prepare
 * would read back the running version and load would report Latest.
 */
package app.adconfig;

import android.util.Log;

/**
 * Tells at each start whether the app was just installed, upgraded, or is the version that ran
 * last time ({@link RunState}), from the version code kept in "share_data".
 */
public class StartupManager {
    private static final String logTag = "StartupManager";
    private static final String versionCodeKey = "lastVersionCode";
    /**
     * Created eagerly and shared by the whole process; lastVersionCode lives on it between prepare
     * and load.
     */
    private static final StartupManager instance = new StartupManager();
    private int lastVersionCode;

    public static StartupManager getInstance() {
        return instance;
    }

    /** Reads the version code stored by the previous start; 0 when there was none. */
    public void prepare() {
        lastVersionCode = (Integer) PrefsHelper.getPreference(AppInitializer.getApplication(), versionCodeKey, 0);
    }

    /** Compares it with the running version. */
    public void load() {
        int versionCode = AppInitializer.getVersionCode();
        RunState runState;
        // Saved 0 gives NewlyInstalled; saved 5 with running 6 gives Upgrade; saved 6 with running
        // 6, or saved 7 with running 6, gives Latest.
        if (lastVersionCode == 0) {
            runState = RunState.NewlyInstalled;
        } else if (lastVersionCode < versionCode) {
            runState = RunState.Upgrade;
        } else {
            runState = RunState.Latest;
        }
        Log.i(logTag, runState.toString());
    }

    /** Keeps the running version for the next start. */
    public void start() {
        PrefsHelper.putPreference(AppInitializer.getApplication(), versionCodeKey, AppInitializer.getVersionCode());
    }
}
