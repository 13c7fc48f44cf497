/*
 * Static lookups over the shared Config settings: the app id and key, and a two-way mapping
 * between item ids and pay codes. Whichever of them runs first loads the file through
 * Config.getInstance().
 */
package com.jni;

import com.yule.Config;

import java.util.Properties;

/**
 * The MM app info and the table of items and their pay codes, from assets/yule.properties, where
 * the pay code of item X for a carrier stands under the key payCodeType.X.
 */
public class YuleJni {

    public static String getAppId() {
        return Config.getInstance().getSettings().getProperty("appId");
    }

    public static String getAppKey() {
        return Config.getInstance().getSettings().getProperty("appKey");
    }

    /** Returns null for an item that the table lacks. */
    public static String getPayCode(String itemId, String payCodeType) {
        return Config.getInstance().getSettings().getProperty(payCodeType + "." + itemId);
    }

    /** The reverse of getPayCode; null for a pay code that the table lacks. */
    public static String getItemId(String payCode, String payCodeType) {
        Properties settings = Config.getInstance().getSettings();
        String prefix = payCodeType + ".";
        for (String key : settings.stringPropertyNames()) {
            // Every call makes one pass over all keys. With mm.3=X, getItemId("X", "mm") strips
            // "mm." and gives "3". When two items share a code, the key set's iteration order
            // decides which one is returned.
            if (key.startsWith(prefix) && settings.getProperty(key).equals(payCode)) {
                return key.substring(prefix.length());
            }
        }
        return null;
    }
}
