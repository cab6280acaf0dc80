/*
 * Drives SysActivity's static helpers against a Robolectric activity: media volume stepping and
 * clamping, system and window brightness, the device serial, the proximity sensor state and the
 * secure-window flag. SysActivity keeps its sensor fields in statics, so the setup clears them
 * before every test. The brightness tests read back the same settings value they write, and the
 * grant test refuses the write permission only after a first successful write, so that the kept
 * value can be checked.
 */
package com.brilerel.aosoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.provider.Settings;
import android.view.WindowManager;

import com.prilevik.DeviceProperties;
import com.prilevik.Statics;
import com.ralrara.pxrapi.ShadowQuasavexSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SysActivityTest {
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These statics outlive a test, so they are put back to their state before initPsensor
        // runs; -1 is the reading the proximity test expects before any event arrives.
        Statics.set(SysActivity.class, "mSensorManager", null);
        Statics.set(SysActivity.class, "mProximitySensor", null);
        Statics.set(SysActivity.class, "mPsensorState", -1);
    }

    @Test
    public void mediaVolumeIsClampedAndStepped() {
        // The audio device is initialised before any getter; the steps trace set 3, up to 4, down
        // twice to 2, then clamp -3 to 0 and max + 5 to max.
        SysActivity.pxr_InitAudioDevice(activity);
        int max = SysActivity.pxr_GetMaxAudionumber();
        SysActivity.pxr_ChangeAudio(3);
        assertEquals(3, SysActivity.pxr_GetAudionumber());
        SysActivity.pxr_UpAudio();
        assertEquals(4, SysActivity.pxr_GetAudionumber());
        SysActivity.pxr_DownAudio();
        SysActivity.pxr_DownAudio();
        assertEquals(2, SysActivity.pxr_GetAudionumber());
        SysActivity.pxr_ChangeAudio(-3);
        assertEquals(0, SysActivity.pxr_GetAudionumber());
        SysActivity.pxr_ChangeAudio(max + 5);
        assertEquals(max, SysActivity.pxr_GetAudionumber());
    }

    @Test
    public void systemBrightnessIsClampedToTheSettingsRange() {
        SysActivity.pxr_SetScreen_Brightness(120, activity);
        assertEquals(120, SysActivity.pxr_GetScreen_Brightness(activity));
        SysActivity.pxr_SetScreen_Brightness(-5, activity);
        assertEquals(0, SysActivity.pxr_GetScreen_Brightness(activity));
        SysActivity.pxr_SetScreen_Brightness(300, activity);
        assertEquals(255, SysActivity.pxr_GetScreen_Brightness(activity));
        // While the write grant is in place no intent is started, so no settings screen is asked
        // for.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void systemBrightnessAsksForTheWriteGrantWhenItIsMissing() {
        SysActivity.pxr_SetScreen_Brightness(120, activity);
        // Refusing WRITE_SETTINGS for this app's uid and package after the first write makes the
        // next write the one that lacks the grant.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        SysActivity.pxr_SetScreen_Brightness(80, activity);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:com.calnevan.mascot", asked.getDataString());
        // The write of 80 does not land; the value stays at the 120 written while the grant was
        // held.
        assertEquals(120, SysActivity.pxr_GetScreen_Brightness(activity));
    }

    @Test
    public void windowBrightnessMapsTheByteScale() {
        SysActivity.pxr_setAPPScreen_Brightness(activity, 51);
        // Window brightness is the byte value over 255: 51 / 255 = 0.2.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 1e-6f);
    }

    @Test
    public void deviceSerialComesFromTheRuntime() {
        DeviceProperties.set("ro.serialno", "PA7L10MGF4711");
        assertEquals("PA7L10MGF4711", SysActivity.getDeviceSN());
    }

    @Test
    public void proximityStateFollowsTheSensorUntilUnregistered() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        sensors.addSensor(proximity);
        SysActivity.initPsensor(activity);
        // initPsensor registers the shared static listener for the proximity sensor it finds
        // through the activity's SensorManager.
        assertTrue(sensors.hasListener(SysActivity.mSensorListener, proximity));
        assertEquals(-1, SysActivity.getPsensorState());

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5.7f}).build());
        // A reading of 5.7 is stored as 5, the fraction dropped.
        assertEquals(5, SysActivity.getPsensorState());
        SysActivity.unregisterListener();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        // After unregisterListener the reading 0 never reaches the listener, so the state keeps
        // its last value.
        assertEquals(5, SysActivity.getPsensorState());
    }

    @Test
    public void secureWindowSetsTheFlagAndTheRuntime() {
        SysActivity.SetSecure(activity, true);
        assertTrue(isSecure());
        // The flag on ShadowQuasavexSDK records the runtime side of SetSecure and is set and
        // cleared along with FLAG_SECURE.
        assertTrue(ShadowQuasavexSDK.enableCpt);
        SysActivity.SetSecure(activity, false);
        assertFalse(isSecure());
        assertFalse(ShadowQuasavexSDK.enableCpt);
        SysActivity.SetSecure(null, true);
        // With a null activity the call turns nothing on: the runtime flag stays false.
        assertFalse(ShadowQuasavexSDK.enableCpt);
    }

    private boolean isSecure() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }
}
