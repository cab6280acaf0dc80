/*
 * Drives the game-side Java entry points in order on a Robolectric activity. It first prepares
 * device state: a granted permission, a registered manager service, a verify service, system
 * properties, two XML files and a proximity sensor. Then it calls each group of entry points and
 * prints one line per call with its answer. Between steps whose effects arrive later or as log
 * entries under UnityPlayer's tag, it idles the main looper and drains the log. At the end it
 * reads fields on the registered service and on ShadowQuasavexSDK to show what the calls passed
 * on.
 */
package com.calnevan.mascot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Looper;

import com.brilerel.aosoperation.MRCCalibration;
import com.brilerel.aosoperation.NativeVerfyInterface;
import com.brilerel.aosoperation.SysActivity;
import com.brilerel.aosoperation.VRResUtils;
import com.brilerel.aosoperation.VerifyTool;
import com.prilevik.DeviceProperties;
import com.prilevik.PvrManager;
import com.prilevik.PvrManagerService;
import com.prilevik.PvrXmlUtils;
import com.prilevik.verify.VerifyService;
import com.ralrara.pxrapi.ShadowQuasavexSDK;
import com.ralrara.xrlib.QuasavexSDK;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays Unity's part, and the headset's: it starts the game's activity on a device made of the
 * stand-ins in stubs/, then calls each job from its start as the game's C# scripts would, printing
 * one line a call with what it answered. It asserts nothing; run it with
 * mvn -q test -Dtest=UnityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /**
     * Joins the call text and its answer with an arrow. String concatenation prints null as "null"
     * and an array as its type and hash, which is why array answers are wrapped in Arrays.toString
     * before they get here.
     */
    private static void print(String call, Object answer) {
        System.out.println(call + " -> " + answer);
    }

    /**
     * Echoes each log entry logged under UnityPlayer's tag, then clears the log of every tag, so
     * each drain shows only what was logged since the previous one.
     */
    private static void printUnityMessages() {
        ShadowLog.getLogsForTag(UnityPlayer.TAG).forEach(item -> System.out.println("  UnitySendMessage " + item.msg));
        ShadowLog.clear();
    }

    /**
     * One test method holds the whole walk because later steps depend on state left by earlier
     * ones, such as the sensor listener, the bound verify service and the registered callbacks.
     */
    @Test
    public void run() throws Exception {
        // The device's part.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted before any file is read, so code that checks this permission finds it held.
        shadowOf(game).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The returned service object is kept so its fields can be preset here and read back at
        // the end; headstrapStatus 1 is a known value to compare with what getHeadstrapStatus
        // prints.
        PvrManagerService pvrManagerService = PvrManagerService.register();
        pvrManagerService.headstrapStatus = 1;
        VerifyService verifyService = new VerifyService();
        // Installed on the application before bindVerifyService runs.
        VerifyService.install(game.getApplication(), verifyService);
        // Properties are set before any getter runs; the stopped flag is printed twice later so
        // any change between two reads shows up.
        DeviceProperties.set("ro.serialno", "PA7L10MGF0299");
        DeviceProperties.set("pvr.service.6dof.stopped", "true");
        DeviceProperties.set("pxr.service.6dof.restarted", "true");
        // Both XML files go in a fresh temporary directory and are handed to the readers as plain
        // path strings.
        File dir = Files.createTempDirectory("mascot").toFile();
        File calibration = new File(dir, "calibration.xml");
        // Same layout as the file in MRCCalibrationTest. Going by that test, this reads as 1280,
        // 720, then 2·atan(360/900) ≈ 43.6 degrees, then 0.02, 0.1, -0.3 and 0, 0, 0, 1.
        Files.writeString(calibration.toPath(), "<opencv_storage><image_width>1280</image_width>"
                + "<image_height>720</image_height><camera_matrix><data>900 0 640 0 900 360 0 0 1</data></camera_matrix>"
                + "<translation><data>0.02 0.1 -0.3</data></translation>"
                + "<rotation><data>0 0 0 1</data></rotation></opencv_storage>");
        File hidden = new File(dir, "hidden_packages.xml");
        // Gives the parser two countries, one holding a single package and one holding two.
        Files.writeString(hidden.toPath(), "<hidden-packages><country countryCode=\"CN\">"
                + "<item packagename=\"com.example.store\"/></country><country countryCode=\"DE\">"
                + "<item packagename=\"com.example.maps\"/><item packagename=\"com.example.pay\"/></country></hidden-packages>");
        // Adding the proximity sensor to the shadow sensor manager lets a default-sensor lookup of
        // that type find it.
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);

        // Unity's part: volume, brightness, serial, proximity, 6DoF flags, secure window.
        SysActivity.pxr_InitAudioDevice(game);
        // Volume starts from a known 9, then moves one step up and two down, so the three reads
        // trace the step size.
        SysActivity.pxr_ChangeAudio(9);
        print("pxr_ChangeAudio(9); pxr_GetAudionumber()", SysActivity.pxr_GetAudionumber());
        SysActivity.pxr_UpAudio();
        print("pxr_UpAudio(); pxr_GetAudionumber()", SysActivity.pxr_GetAudionumber());
        SysActivity.pxr_DownAudio();
        SysActivity.pxr_DownAudio();
        print("pxr_DownAudio() twice; pxr_GetAudionumber()", SysActivity.pxr_GetAudionumber());
        print("pxr_GetMaxAudionumber()", SysActivity.pxr_GetMaxAudionumber());
        // 300 is passed unchanged; the read-back shows whether the setter stores it as given.
        SysActivity.pxr_SetScreen_Brightness(300, game);
        print("pxr_SetScreen_Brightness(300); pxr_GetScreen_Brightness()", SysActivity.pxr_GetScreen_Brightness(game));
        SysActivity.pxr_setAPPScreen_Brightness(game, 153);
        // A window's screenBrightness is a float, and a negative value means no per-window
        // override.
        print("pxr_setAPPScreen_Brightness(153); window brightness", game.getWindow().getAttributes().screenBrightness);
        // Both types, 0 and 1, are set before the array is read, so both entries are known.
        SysActivity.setScreenBrightnessLevel(0, 45);
        SysActivity.setScreenBrightnessLevel(1, 55);
        print("setScreenBrightnessLevel(0, 45), (1, 55); getScreenBrightnessLevel()",
                Arrays.toString(SysActivity.getScreenBrightnessLevel()));
        print("getDeviceSN()", SysActivity.getDeviceSN());
        SysActivity.initPsensor(game);
        print("initPsensor(); getPsensorState()", SysActivity.getPsensorState());
        // Only listeners registered at this moment receive the event, so it must come after
        // initPsensor and before unregisterListener. The read just before it gives the state with
        // no event yet.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {3f}).build());
        print("proximity event 3.0; getPsensorState()", SysActivity.getPsensorState());
        SysActivity.unregisterListener();
        print("isService6dofStopped()", SysActivity.isService6dofStopped(game));
        print("isService6dofStopped() again", SysActivity.isService6dofStopped(game));
        print("isHead6dofReset()", SysActivity.isHead6dofReset(game));
        SysActivity.SetSecure(game, true);
        // FLAG_SECURE is 0x2000, so this prints 8192 when the flag is set and 0 when it is clear.
        print("SetSecure(true); window flags & FLAG_SECURE", game.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_SECURE);

        // res.json getters.
        String text = "config.lg_phone_main_screen.text.";
        // Integer.toHexString prints a negative int, such as a color with full alpha, as eight hex
        // digits starting with ff, and drops leading zeros for other values.
        print("getColorRes(title_text)", Integer.toHexString(SysActivity.getColorRes(game, "title_text")));
        print("getConfigInt(enable)", SysActivity.getConfigInt(game, "enable"));
        print("getConfigString(text)", SysActivity.getConfigString(game, "text"));
        print("getDrawableLocation(logo)", SysActivity.getDrawableLocation(game, "logo"));
        print("getTextSize(toast)", SysActivity.getTextSize(game, "toast"));
        print("getLangString(permission_toast)", SysActivity.getLangString(game, "permission_toast"));
        print("getStringValue(" + text + "text, TYPE_TEXT)", SysActivity.getStringValue(game, text + "text", VRResUtils.TYPE_TEXT));
        print("getIntValue(" + text + "width, TYPE_VALUE)", SysActivity.getIntValue(game, text + "width", VRResUtils.TYPE_VALUE));
        print("getFloatValue(version)", SysActivity.getFloatValue(game, "version"));
        print("getObjectOrArray(languages, TYPE_OBJECTARRAY)", SysActivity.getObjectOrArray(game, "languages", VRResUtils.TYPE_OBJECTARRAY));
        print("getCharSpace(toast)", SysActivity.getCharSpace(game, "toast"));

        // App verification: the stand-in refuses.
        VerifyTool verifyTool = new VerifyTool();
        // The listener only prints, so each callback shows as an indented line among the answers.
        VerifyTool.registerCallback(new NativeVerfyInterface() {
            @Override
            public void bindSuccessCallback() {
                System.out.println("  listener bindSuccessCallback()");
            }

            @Override
            public void verifyCallback(int code) {
                System.out.println("  listener verifyCallback(" + code + ")");
            }
        });
        // Binding may complete later, so the main looper is idled to run what was posted to it.
        // The drain that follows shows the messages sent in the meantime.
        print("bindVerifyService(VerifyObject)", verifyTool.bindVerifyService(game, "VerifyObject"));
        shadowOf(Looper.getMainLooper()).idle();
        printUnityMessages();
        // Idled and drained the same way, so verification's callback lines and messages print
        // right after its answer.
        print("verifyAPP(mascot-299, key)", VerifyTool.verifyAPP(game, "mascot-299", "key"));
        shadowOf(Looper.getMainLooper()).idle();
        printUnityMessages();
        verifyTool.unbindVerifyService();

        // Files.
        print("readCalibrationData(calibration.xml)", Arrays.toString(new MRCCalibration().readCalibrationData(calibration.getPath())));
        // Lines come in the returned map's iteration order, one per country code.
        PvrXmlUtils.parseHiddenPackageConfigFile(hidden.getPath()).forEach((code, country) ->
                print("parseHiddenPackageConfigFile(hidden_packages.xml)[" + code + "]", country.getHiddenAppList()));

        // PvrManager: system features, event callbacks, device controls.
        PvrManager pvrManager = PvrManager.getInstance(game);
        // Feature key 5 is written and then read back, so the second line shows whether the value
        // round-tripped.
        print("setSystemFeatures(5, on)", pvrManager.setSystemFeatures(5, "on"));
        print("getSystemFeatures(5)", pvrManager.getSystemFeatures(5));
        print("addSystemService(pvr_example)", pvrManager.addSystemService("pvr_example", new Binder()));
        // Each callback is added, sent one message and removed before the next is added. The first
        // is keyed by event name with PVR_CALLBACK_TYPE_ALL; the second uses the plain overloads
        // and is removed by type.
        pvrManager.addPvrCallback("controller", msg -> print("  PvrCallback", msg), PvrManager.PVR_CALLBACK_TYPE_ALL);
        pvrManager.sendPvrMessage("controller", "left connected", PvrManager.PVR_CALLBACK_TYPE_ALL);
        pvrManager.removePvrCallback("controller");
        pvrManager.addPvrCallback(msg -> print("  PvrCallback (plain)", msg));
        pvrManager.sendPvrMessage("toast", "battery low");
        pvrManager.removePvrCallback(PvrManager.PVR_CALLBACK_TYPE_ALL);
        // Arguments follow setLedStatus(type, boxHmd, red, green, blue): the operator LED, boxHmd
        // 1, and pure green.
        print("setLedStatus(OPERATOR_LED, 1, 0, 255, 0)", pvrManager.setLedStatus(PvrManager.OPERATOR_LED, 1, 0, 255, 0));
        print("getHeadstrapStatus()", pvrManager.getHeadstrapStatus());
        pvrManager.updateUserSettings("vr_mode", true);
        pvrManager.updateDistributionChannel("store", false);
        // Read from the service object registered at the start, showing what the two updates
        // delivered to it.
        print("updateUserSettings(vr_mode, true), updateDistributionChannel(store, false); service keeps",
                pvrManagerService.userSettings + " " + pvrManagerService.distributionChannels);

        // The native runtime bridge.
        QuasavexSDK.InitJavaVM();
        QuasavexSDK.PluginInit(game);
        QuasavexSDK.resetSensor(1);
        QuasavexSDK.SetControllerEventCallback(true);
        QuasavexSDK.SetPresentationFlag(false);
        // Reads what ShadowQuasavexSDK recorded. The == compares identity, so true means the
        // runtime received this very activity.
        print("PluginInit, resetSensor(1), SetControllerEventCallback(true), SetPresentationFlag(false); runtime got",
                (ShadowQuasavexSDK.pluginArgs == game) + " " + ShadowQuasavexSDK.resetSensorType + " "
                + ShadowQuasavexSDK.controllerEventCallback + " " + ShadowQuasavexSDK.presentationFlag);
        print("SetEnableCpt(false)", QuasavexSDK.SetEnableCpt(false));
        // Writes "0" for sdk_basic_config_compatible under s.d.k. The next two lines show how
        // useNewConfigService sees it, and how a read with "1" as its fourth argument sees it.
        QuasavexSDK.setConfigProperty("s.d.k", 0, "sdk_basic_config_compatible", "0", "", 0);
        print("setConfigProperty(sdk_basic_config_compatible, 0); useNewConfigService()", QuasavexSDK.useNewConfigService());
        print("getConfigProperty(s.d.k, sdk_basic_config_compatible)",
                QuasavexSDK.getConfigProperty("s.d.k", 0, "sdk_basic_config_compatible", "1"));
    }
}
