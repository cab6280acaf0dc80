/*
 * Static wrappers over native methods from a library that is loaded when the class is initialized.
 * The capitalized wrappers forward one boolean, int or object to the matching native method:
 * SetEnableCpt returns the native result, and the others drop it. useNewConfigService reads one
 * config property through the native getter and turns it into a boolean.
 */
package com.ralrara.xrlib;

import android.util.Log;

public class QuasavexSDK {
    public static native String getConfigProperty(String str, int i, String str2, String str3);

    public static native String getSerialNumber();

    public static native int pluginInit(Object obj);

    public static native boolean setConfigProperty(String str, int i, String str2, String str3, String str4, int i2);

    public static native int setControllerEventCallback(boolean enable);

    public static native int setEnableCpt(boolean enable);

    public static native int setPresentationFlag(boolean enable);

    public static native int ResetSensor(int sensorType);

    static {
        // This runs once, when the class is initialized; if the library cannot be loaded,
        // initialization throws and none of the native methods can be called.
        System.loadLibrary("pxr_api");
    }

    public static void resetSensor(int sensorType) {
        // Any int status from the native call is discarded.
        ResetSensor(sensorType);
    }

    public static void SetControllerEventCallback(boolean enable) {
        setControllerEventCallback(enable);
    }

    public static void SetPresentationFlag(boolean enable) {
        setPresentationFlag(enable);
    }

    public static int SetEnableCpt(boolean enable) {
        return setEnableCpt(enable);
    }

    public static void PluginInit(Object args) {
        pluginInit(args);
    }

    public static void InitJavaVM() {
        // Only writes a log line; nothing is passed to native code.
        Log.i("PxrSDK", "InitJavaVM");
    }

    public static boolean useNewConfigService() {
        String value = getConfigProperty("s.d.k", 0, "sdk_basic_config_compatible", null);
        // Returns true only when the property is exactly "0"; for example, "1" or "00" gives
        // false.
        if (value.equals("0")) {
            return true;
        }
        return false;
    }
}
