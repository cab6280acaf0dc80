package com.ralrara.pxrapi;

import com.prilevik.DeviceProperties;
import com.ralrara.xrlib.QuasavexSDK;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the headset's native runtime libpxr_api: a Robolectric shadow of QuasavexSDK's
 * native methods only, named in robolectric.properties. It keeps what it is given; the serial
 * number is the ro.serialno system property.
 */
@Implements(QuasavexSDK.class)
public class ShadowQuasavexSDK {
    private static final Map<String, String> config = new HashMap<>();
    public static Object pluginArgs;
    public static boolean controllerEventCallback;
    public static boolean enableCpt;
    public static boolean presentationFlag;
    public static int resetSensorType;

    @Implementation
    protected static synchronized String getConfigProperty(String group, int type, String key, String defaultValue) {
        String value = config.getOrDefault(group + "/" + key, defaultValue);
        return value != null ? value : "";
    }

    @Implementation
    protected static synchronized boolean setConfigProperty(String group, int type, String key, String value,
            String extra, int flags) {
        config.put(group + "/" + key, value);
        return true;
    }

    @Implementation
    protected static String getSerialNumber() {
        return DeviceProperties.get("ro.serialno");
    }

    @Implementation
    protected static int pluginInit(Object args) {
        pluginArgs = args;
        return 0;
    }

    @Implementation
    protected static int setControllerEventCallback(boolean enable) {
        controllerEventCallback = enable;
        return 0;
    }

    @Implementation
    protected static int setEnableCpt(boolean enable) {
        enableCpt = enable;
        return 0;
    }

    @Implementation
    protected static int setPresentationFlag(boolean enable) {
        presentationFlag = enable;
        return 0;
    }

    @Implementation
    protected static int ResetSensor(int sensorType) {
        resetSensorType = sensorType;
        return 0;
    }
}
