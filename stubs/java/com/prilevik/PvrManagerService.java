package com.prilevik;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the headset's "pvr_manager" system service. It keeps what it is given, writes
 * system properties for SET_SYSTEM_PROP into DeviceProperties, and sends messages to the callbacks
 * it keeps; the device's part of the tests and the example registers it with register().
 */
public class PvrManagerService extends IPvrManagerService.Stub {
    private final Map<Integer, String> features = new HashMap<>();
    public final Map<String, IBinder> services = new HashMap<>();
    private final Map<String, IPvrCallback> namedCallbacks = new HashMap<>();
    private final List<IPvrCallback> callbacks = new ArrayList<>();
    private final int[] brightnessLevels = new int[2];
    public final Map<Integer, int[]> ledColours = new HashMap<>();
    public final Map<String, Boolean> userSettings = new HashMap<>();
    public final Map<String, Boolean> distributionChannels = new HashMap<>();
    public int headstrapStatus;

    public static PvrManagerService register() {
        PvrManagerService service = new PvrManagerService();
        ShadowServiceManager.addBinderService("pvr_manager", IPvrManagerService.class, service);
        return service;
    }

    @Override
    public synchronized boolean setSystemFeatures(int key, String value, IBinder token) {
        if (key == PvrManager.SET_SYSTEM_PROP) {
            String[] property = value.split(",", 2);
            DeviceProperties.set(property[0], property[1]);
        }
        features.put(key, value);
        return true;
    }

    @Override
    public synchronized String getSystemFeatures(int key, IBinder token) {
        return features.getOrDefault(key, "");
    }

    @Override
    public synchronized boolean addSystemService(String name, IBinder binder, IBinder token) {
        services.put(name, binder);
        return true;
    }

    @Override
    public synchronized void addPvrCallback(String eventName, IPvrCallback callback, int type) {
        namedCallbacks.put(eventName, callback);
    }

    @Override
    public synchronized void removePvrCallback(String eventName) {
        namedCallbacks.remove(eventName);
    }

    @Override
    public synchronized void sendPvrMessage(String eventName, String msg, int type) throws RemoteException {
        IPvrCallback callback = namedCallbacks.get(eventName);
        if (callback != null) {
            callback.onEventChanged(message(eventName, msg));
        }
    }

    @Override
    public synchronized void addPvrCallbacks(IPvrCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public synchronized void removePvrCallbacks(int type) {
        callbacks.clear();
    }

    @Override
    public synchronized void sendPvrMessages(String eventName, String msg) throws RemoteException {
        for (IPvrCallback callback : callbacks) {
            callback.onEventChanged(message(eventName, msg));
        }
    }

    private static Bundle message(String eventName, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("eventName", eventName);
        bundle.putString("msg", msg);
        return bundle;
    }

    @Override
    public synchronized void updateUserSettings(String settingsName, boolean enable) {
        userSettings.put(settingsName, enable);
    }

    @Override
    public synchronized void updateDistributionChannel(String channel, boolean enable) {
        distributionChannels.put(channel, enable);
    }

    @Override
    public synchronized int[] getScreenBrightnessLevel() {
        return brightnessLevels.clone();
    }

    @Override
    public synchronized void setCurrentScreenBrightnessLevel(int type, int level) {
        brightnessLevels[type] = level;
    }

    @Override
    public synchronized int setLedStatus(int type, int boxHmd, int red, int green, int blue) {
        ledColours.put(type, new int[] {red, green, blue});
        return 0;
    }

    @Override
    public synchronized int getHeadstrapStatus() {
        return headstrapStatus;
    }
}
