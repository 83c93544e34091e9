package modules.app.main.core;

import com.vr9.cv62.tvl.application.App;

/**
 * The app's side of the settings screen: SettingActivity asks it what only the app knows.
 */
public class SettingListener {
    /**
     * A single shared instance. It keeps no state and reads App.hasNewVersion on every call.
     */
    public static final SettingListener INSTANCE = new SettingListener();

    /**
     * True while the app knows of a newer version; HomeFragment keeps that in App.hasNewVersion.
     */
    public boolean hasNewVersion() {
        return App.hasNewVersion;
    }
}
