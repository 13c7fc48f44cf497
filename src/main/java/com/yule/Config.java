/*
 * A lazily made singleton: the file is read on the first getInstance, and every caller shares the
 * same Properties object. A change made through getSettings is therefore seen by all. A read
 * failure is only logged, and the settings then hold nothing, or what was read before the error.
 */
package com.yule;

import android.os.Environment;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * The pay SDK's settings, read once from /assets/yule.properties on the class path.
 */
public class Config {
    private static Config instance;
    private final Properties settings = new Properties();

    private Config() {
        try {
            // With the file absent this stream is null and load throws, which ends in the catch.
            InputStream in = Config.class.getResourceAsStream("/assets/yule.properties");
            settings.load(in);
            in.close();
        } catch (Exception e) {
            Log.e("Yule", "settings not read", e);
        }
    }

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public Properties getSettings() {
        return settings;
    }

    /** The game's '-'-joined parameter string; "" when the settings have none. */
    public String getGameParameter() {
        return settings.getProperty("gameParameter", "");
    }

    /** The folder on external storage where the game keeps its files. */
    public String getAppFileRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + settings.getProperty("fileRoot", "");
    }
}
