/*
 * Static helpers for a headset app that control music volume, system-wide and per-window screen
 * brightness, per-eye brightness levels, a proximity reading, the secure-window flag, two 6DoF
 * status flags and resource lookups. State is kept in static fields, so pxr_InitAudioDevice has to
 * run before the audio and brightness-level calls, and initPsensor before getPsensorState reports
 * anything but -1. The two 6DoF checks run getprop to read a system property, and when it reads
 * "true" they write "false" back through PvrManager, so a set flag is used up by the call that
 * sees it. Every resource getter first calls loadRes, which loads VRResUtils only while its inited
 * flag is false and read storage permission is held.
 */
package com.brilerel.aosoperation;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.prilevik.PvrManager;
import com.ralrara.xrlib.QuasavexSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SysActivity {
    private static final String TAG = "SysActivity";
    public static final int REQUEST_EXTERNAL_STORAGE = 0;
    //需要的权限，就是申请其权限集合里面的元素权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set only by pxr_InitAudioDevice; until then the brightness-level methods log an error and do
     * nothing.
     */
    private static PvrManager mPvrManager;
    private static AudioManager mAudioManager = null;
    public static boolean secure = false;
    /**
     * Holds -1 until the first proximity event, then the event's first value cast to int, so 5.0
     * becomes 5 and 0.8 becomes 0.
     */
    private static int mPsensorState = -1;

    /**
     * Clamps the requested level to 0..max, e.g. with max 15 a request of 20 sets 15. Needs
     * pxr_InitAudioDevice first, since mAudioManager starts out null.
     */
    public static void pxr_ChangeAudio(int volume) {
        // The maximum is read on every call, so the clamp follows the device's own range for the
        // music stream.
        int max = pxr_GetMaxAudionumber();
        if (volume < 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
        } else if (volume >= max) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_PLAY_SOUND);
        } else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * Moves one step up; FLAG_PLAY_SOUND asks the system for its volume-change sound, as in the
     * other audio setters.
     */
    public static void pxr_UpAudio() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
    }

    public static void pxr_DownAudio() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Returns a step index between 0 and pxr_GetMaxAudionumber(), not a percentage.
     */
    public static int pxr_GetAudionumber() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int pxr_GetMaxAudionumber() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns 0 when the setting is missing, so a 0 result can mean either the dimmest level or a
     * failed read.
     */
    public static int pxr_GetScreen_Brightness(Context context) {
        int nowBrightnessValue = 0;
        Log.i(TAG, "============get current birghtness==========");
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return nowBrightnessValue;
    }

    public static void pxr_setAPPScreen_Brightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps the 0..255 system scale to the window's 0..1 fraction, e.g. 128 gives about 0.502;
        // the input is not range-checked here, unlike pxr_SetScreen_Brightness, and only this
        // activity's window is affected.
        lp.screenBrightness = brightness * (1f / 255f);
        Log.d(TAG, "set  lp.screenBrightness == " + lp.screenBrightness);
        activity.getWindow().setAttributes(lp);
    }

    public static void pxr_SetScreen_Brightness(int brightness, Context context)
    {
        // From API 23 writing system settings needs the user's grant. Without it the settings
        // screen is opened and nothing is written; the caller sets the brightness again once the
        // grant is given.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        }
        // Out-of-range values are clamped before writing: -10 writes 0 and 300 writes 255.
        Log.i(TAG, "============set screen birghtness==========" + " " + brightness);
        ContentResolver resolver = context.getContentResolver();
        if (brightness >= 0 && brightness <= 255)
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                    brightness);
        else if (brightness < 0)
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                    0);
        else if (brightness > 255)
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                    255);
    }

    /**
     * Returns null when pxr_InitAudioDevice has not run or PvrManager gave no instance, so callers
     * must check for null.
     */
    public static int[] getScreenBrightnessLevel() {
        Log.i(TAG, "============get current birghtnesslevel==========");
        int[] nowBrightnesslValue = null;
        if( mPvrManager != null ) {
            nowBrightnesslValue = mPvrManager.getScreenbBrightnessLevel();
        }
        else {
            Log.e( TAG, "getScreenBrightnessLevel, PvrManager is null." );
        }
        return nowBrightnesslValue;
    }

    /**
     * The eye and brightness values are passed to PvrManager unchecked.
     */
    public static void setScreenBrightnessLevel(int eye, int brightness) {
        Log.i( TAG, "============set current birghtnesslevel==========" + " " + eye + "," + brightness );
        if( mPvrManager != null ) {
            mPvrManager.setCurrentScreenBrightnessLevel(eye, brightness);
        }
        else {
            Log.e( TAG, "setScreenBrightnessLevel, PvrManager is null." );
        }
    }

    /**
     * Must run before any audio or brightness-level call, since it sets both mAudioManager and
     * mPvrManager.
     */
    public static void pxr_InitAudioDevice(Context context) {
        // Service.AUDIO_SERVICE is the same constant as Context.AUDIO_SERVICE; calling this again
        // replaces both cached managers.
        mAudioManager = (AudioManager) context
                .getSystemService(Service.AUDIO_SERVICE);
        mPvrManager = PvrManager.getInstance( context );
    }

    public static String getDeviceSN() {

        // Build.SERIAL is deprecated from Android 8.0 (API 26), so from that level on the number
        // comes from QuasavexSDK instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return Build.SERIAL;
        } else {
            return QuasavexSDK.getSerialNumber();
        }
    }

    private static SensorManager mSensorManager = null; // 传感器管理器
    private static Sensor mProximitySensor = null;

    //获取接近传感器数据
    public static void initPsensor(Activity activity) {
         // The manager and sensor are looked up once and kept, but the listener is registered on
         // every call.
         if (mSensorManager == null) mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
         if (mProximitySensor == null) mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
         mSensorManager.registerListener(mSensorListener, mProximitySensor, SensorManager.SENSOR_DELAY_UI);
    }

    //返回接近传感器数据
    public static int getPsensorState(){

        // Stays -1 until an event arrives; after unregisterListener it keeps the last value read.
        return mPsensorState;
    }


    /**
     * The same instance is passed to registerListener and unregisterListener, which is what lets
     * the latter remove it.
     */
    public static SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The type check keeps readings from any other sensor out of mPsensorState.
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                mPsensorState = (int) event.values[0];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };


    public static int pSensorstate = -1;
    // Unregister the sensor listener
    public static void unregisterListener() {
        // Guards the case where initPsensor never ran and there is no manager to unregister from.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
    }



    /**
     * 判断Boundary6Dof服务是否已被停掉
     */
    public static boolean isService6dofStopped(Context context)  {
        // Returns true only when the property reads "true" in any letter case; a missing or empty
        // property gives null here and so false.
        boolean ret = false;
        String flag = getService6dofStoppedFlag();
        if ("true".equalsIgnoreCase(flag)) {
            ret = true;

            // Writing "false" back means the next call returns false until the property is set to
            // "true" again.
            cleanService6dofStoppedFlag(context);
        }

        return ret;
    }

    private static void cleanService6dofStoppedFlag(Context context){
        // This local shadows the static field and fetches its own instance, so clearing works even
        // without pxr_InitAudioDevice.
        PvrManager mPvrManager = PvrManager.getInstance( context );
        if( mPvrManager != null ) {
            String key = "pvr.service.6dof.stopped";
            String already = "false";
            // The value is passed as a single "key,value" string, with the property name first,
            // under feature code SET_SYSTEM_PROP.
            mPvrManager.setSystemFeatures( PvrManager.SET_SYSTEM_PROP, key + "," + already);
            Log.e( TAG, "Boundary6Dof stopped mPvrManager.setSystemFeatures.");
        }
        else {
            Log.e( TAG, "PvrManager getInstance fail");
            Log.e(TAG, "Boundary6Dof not stopped mPvrManager.setSystemFeatures.");
        }
    }

    private static String getService6dofStoppedFlag() {
        InputStream inStream = null;
        InputStreamReader inStreamReader = null;
        BufferedReader bufferedReader = null;
        java.lang.Process process = null;
        String result = null;

        try
        {
            // getprop prints the property's value on one line, or an empty line when it is not
            // set.
            process = Runtime.getRuntime().exec( "getprop pvr.service.6dof.stopped" );
            inStream = process.getInputStream();
            inStreamReader = new InputStreamReader( inStream );
            bufferedReader = new BufferedReader( inStreamReader );

            // Only the first line is read; readLine gives null if the process printed nothing.
            result = bufferedReader.readLine();

            inStream.close();
            inStreamReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Ends the child and closes its streams, also when the read failed.
            if (process != null) process.destroy();
        }

        // An empty line becomes null, so an unset property and a failed read look the same to the
        // caller.
        if (result == null || result.isEmpty())
            return null;
        else
            return result;
    }

    /**
     * Same read-then-clear pattern as isService6dofStopped, applied to the
     * pxr.service.6dof.restarted property.
     */
    public static boolean isHead6dofReset(Context context)  {
        boolean ret = false;
        String flag = getHead6dofResetFlag();
        if ("true".equalsIgnoreCase(flag)) {
            ret =  true;

            cleanHead6dofResetFlag(context);
        }

        return ret;
    }

    private static void cleanHead6dofResetFlag(Context context){
        // Uses a fresh PvrManager instance, as cleanService6dofStoppedFlag does, and writes
        // "pxr.service.6dof.restarted,false".
        PvrManager mPvrManager = PvrManager.getInstance( context );
        if( mPvrManager != null ) {
            String key = "pxr.service.6dof.restarted";
            String already = "false"; //not 6dof reset
            mPvrManager.setSystemFeatures( PvrManager.SET_SYSTEM_PROP, key + "," + already);
        }
        else {
            Log.e( TAG, "PvrManager getInstance fail");
        }
    }

    private static String getHead6dofResetFlag() {
        InputStream inStream = null;
        InputStreamReader inStreamReader = null;
        BufferedReader bufferedReader = null;
        java.lang.Process process = null;
        String result = null;

        try
        {
            // Same getprop read as getService6dofStoppedFlag, with the same null result for empty
            // output.
            process = Runtime.getRuntime().exec( "getprop pxr.service.6dof.restarted" );
            inStream = process.getInputStream();
            inStreamReader = new InputStreamReader( inStream );
            bufferedReader = new BufferedReader( inStreamReader );

            result = bufferedReader.readLine();

            inStream.close();
            inStreamReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Ends the child and closes its streams, also when the read failed.
            if (process != null) process.destroy();
        }

        if (result == null || result.isEmpty())
            return null;
        else
            return result;
    }

    private static String getSerialNum() {
        InputStream inStream = null;
        InputStreamReader inStreamReader = null;
        BufferedReader bufferedReader = null;
        String result = null;

        try
        {
            // Reads ro.serialno through getprop; unlike the flag readers, an empty line is
            // returned as it is rather than turned into null.
            java.lang.Process process = Runtime.getRuntime().exec( "getprop ro.serialno" );
            inStream = process.getInputStream();
            inStreamReader = new InputStreamReader( inStream );
            bufferedReader = new BufferedReader( inStreamReader );

            result = bufferedReader.readLine();

            inStream.close();
            inStreamReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void SetSecure(Activity activity, boolean secure) {
        // The posted runnables act on the activity of this call, so a later call made before they
        // run does not change it.
        if (null == activity) {
            Log.i(TAG, "SetSecure  Activity is null");
            return;
        }
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        if (secure) {
            // Window flags must be changed on the UI thread, so the change is posted and may run
            // after this method returns.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "SetSecure  true");
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, " SetSecure false ");
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        }
        // Runs right away on the calling thread, so it can take effect before the posted
        // window-flag change.
        QuasavexSDK.SetEnableCpt(secure);
    }
    //权限检查方法
    private static void verifyStoragePermissions(Activity activity) {
        // requestPermissions does not block; the user's answer arrives later at the activity's
        // onRequestPermissionsResult with request code 0.
        try {
            //检测是否有读的权限
            int permission = activity.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有读的权限，去申请存储权限
                activity.requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                Log.i(TAG, "has android.permission.READ_EXTERNAL_STORAGE this");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns whether VRResUtils is loaded; once inited is true, later calls skip both the
     * permission check and the load.
     */
    private static boolean  loadRes(Activity activity) {
        if (!VRResUtils.inited) {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                VRResUtils.loadRes(activity);
            } else {
                verifyStoragePermissions(activity);
                // Because the request in verifyStoragePermissions does not wait for an answer,
                // this check passes only if the permission is already granted by this point;
                // otherwise loading happens on a later getter call once it is granted.
                if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    VRResUtils.loadRes(activity);
                }
            }
        }
        return VRResUtils.inited;
    }

    public static int getColorRes(Activity activity, String key) {
        // The result of loadRes is ignored here and in the other getters, so the lookup runs
        // whether or not loading succeeded.
        loadRes(activity);
        return VRResUtils.getColorRes(key);
    }

    public static int getConfigInt(Activity activity, String key) {
        loadRes(activity);
        return VRResUtils.getConfigInt(key);
    }

    public static String getConfigString(Activity activity, String key) {
        loadRes(activity);
        return VRResUtils.getConfigString(key);
    }

    public static String  getDrawableLocation(Activity activity, String key) {
        loadRes(activity);
        return VRResUtils.getDrawableLocation(key);
    }

    public static int  getTextSize(Activity activity, String key) {
        loadRes(activity);
        return VRResUtils.getTextSize(key);
    }

    public static String  getLangString(Activity activity, String key) {
        loadRes(activity);
        return VRResUtils.getLangString(key);
    }
    /**
     * The type argument is passed straight to VRResUtils to choose which kind of entry the key is
     * looked up in.
     */
    public static String  getStringValue(Activity activity, String key, int type) {
        loadRes(activity);
        return VRResUtils.getStringValue(key,type);
    }
    public static int getIntValue(Activity activity, String key, int type) {
        loadRes(activity);
        return VRResUtils.getIntValue(key,type);
    }
    public static float  getFloatValue(Activity activity, String key) {
        loadRes(activity);
        // Always read as TYPE_VALUE, in place of the value type the other getters take.
        return VRResUtils.getFloatValue(key,VRResUtils.TYPE_VALUE);
    }
    /**
     * Delegates to VRResUtils.getObjectArray and returns its result as a String.
     */
    public static String  getObjectOrArray(Activity activity, String key, int type) {
        loadRes(activity);
        return VRResUtils.getObjectArray(key,type);
    }
    public static int  getCharSpace(Activity activity, String key) {
        loadRes(activity);
        return VRResUtils.getCharSpace(key);
    }
}
