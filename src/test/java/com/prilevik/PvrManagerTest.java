/*
 * Checks PvrManager, and the SysActivity helpers built on it, against the test service set up by
 * PvrManagerService.register. Each test forgets the cached binders and deletes the device property
 * file, then registers the service; the last test registers it only after checking the fallback
 * answers. SysActivity gets its manager through pxr_InitAudioDevice, so brightness level calls
 * come after that call.
 */
package com.prilevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;

import com.brilerel.aosoperation.SysActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PvrManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Bundle> received = new ArrayList<>();

    @Before
    public void freshDevice() throws Exception {
        // PvrManager, PvrManagerInternal and SysActivity each keep the binder in a static; without
        // this a test would reach the service left by the one before.
        Statics.forgetPvrManager();
        // DEVICE_PROP_FILE must be set: Paths.get of a null string throws.
        Files.deleteIfExists(Paths.get(System.getenv("DEVICE_PROP_FILE")));
    }

    @Test
    public void eyeBrightnessLevelGoesThroughPvrManager() {
        PvrManagerService.register();
        SysActivity.pxr_InitAudioDevice(app);
        SysActivity.setScreenBrightnessLevel(0, 40);
        SysActivity.setScreenBrightnessLevel(1, 60);
        // Index 0 and index 1 are set separately and read back together as {40, 60}.
        assertArrayEquals(new int[] {40, 60}, SysActivity.getScreenBrightnessLevel());
    }

    @Test
    public void sixDofFlagsAreReportedOnceThenCleared() {
        PvrManagerService.register();
        // With neither property set, both flags start false.
        assertFalse(SysActivity.isService6dofStopped(app));
        assertFalse(SysActivity.isHead6dofReset(app));

        DeviceProperties.set("pvr.service.6dof.stopped", "true");
        // The value TRUE in capitals also counts as set.
        DeviceProperties.set("pxr.service.6dof.restarted", "TRUE");
        assertTrue(SysActivity.isService6dofStopped(app));
        // The second read is false: each flag is reported once, then cleared.
        assertFalse(SysActivity.isService6dofStopped(app));
        assertTrue(SysActivity.isHead6dofReset(app));
        assertFalse(SysActivity.isHead6dofReset(app));
        // Clearing writes "false" back to the property.
        assertEquals("false", DeviceProperties.get("pxr.service.6dof.restarted"));
    }

    @Test
    public void systemFeaturesRoundTrip() {
        PvrManagerService.register();
        PvrManager manager = PvrManager.getInstance(app);
        assertTrue(manager.setSystemFeatures(7, "on"));
        assertEquals("on", manager.getSystemFeatures(7));
        assertTrue(manager.addSystemService("pvr_test", new Binder()));
    }

    @Test
    public void callbacksReceiveMessagesUntilRemoved() {
        PvrManagerService.register();
        PvrManager manager = PvrManager.getInstance(app);
        manager.addPvrCallback("controller", received::add, PvrManager.PVR_CALLBACK_TYPE_ALL);
        manager.sendPvrMessage("controller", "left connected", PvrManager.PVR_CALLBACK_TYPE_ALL);
        // A message for another event name does not reach the controller callback.
        manager.sendPvrMessage("other", "not for it", PvrManager.PVR_CALLBACK_TYPE_ALL);
        manager.removePvrCallback("controller");
        manager.sendPvrMessage("controller", "after removal", PvrManager.PVR_CALLBACK_TYPE_ALL);

        manager.addPvrCallback(received::add);
        // A callback added without a name still hears this toast message, and its Bundle carries
        // eventName as well as msg.
        manager.sendPvrMessage("toast", "shown");
        // Removing by PVR_CALLBACK_TYPE_ALL also stops the callback that was added without a name.
        manager.removePvrCallback(PvrManager.PVR_CALLBACK_TYPE_ALL);
        manager.sendPvrMessage("toast", "after removal");

        // Only the two messages sent while a matching callback was registered arrive.
        assertEquals(2, received.size());
        assertEquals("left connected", received.get(0).getString("msg"));
        assertEquals("toast", received.get(1).getString("eventName"));
        assertEquals("shown", received.get(1).getString("msg"));
    }

    @Test
    public void deviceControlsAnswerTheService() {
        PvrManagerService service = PvrManagerService.register();
        service.headstrapStatus = 1;
        PvrManager manager = PvrManager.getInstance(app);
        // The call goes through the service, which answers 0.
        assertEquals(0, manager.setLedStatus(PvrManager.OPERATOR_LED, 1, 255, 0, 0));
        assertEquals(1, manager.getHeadstrapStatus());
    }

    @Test
    public void withoutTheServiceTheFacadeAnswersItsFallbacksUntilItStarts() {
        // Before pxr_InitAudioDevice, SysActivity has no manager and answers null.
        assertNull(SysActivity.getScreenBrightnessLevel());
        PvrManager manager = PvrManager.getInstance(app);
        assertFalse(manager.setSystemFeatures(7, "on"));
        assertEquals("", manager.getSystemFeatures(7));
        assertFalse(manager.addSystemService("pvr_test", new Binder()));
        // With no service, the int calls answer -1, the boolean calls false, the string call an
        // empty string, and the level array is two zeros.
        assertEquals(-1, manager.setLedStatus(PvrManager.ALL_LED, 1, 0, 0, 0));
        assertEquals(-1, manager.getHeadstrapStatus());
        assertArrayEquals(new int[2], manager.getScreenbBrightnessLevel());
        manager.addPvrCallback("controller", received::add, PvrManager.PVR_CALLBACK_TYPE_ALL);
        manager.sendPvrMessage("controller", "lost", PvrManager.PVR_CALLBACK_TYPE_ALL);
        manager.updateUserSettings("vr_mode");
        manager.updateDistributionChannel("store", true);
        manager.setCurrentScreenBrightnessLevel(0, 40);
        // Calls with no return value are dropped without throwing, and no callback fires.
        assertTrue(received.isEmpty());
        SysActivity.pxr_InitAudioDevice(app);
        // After init without the service the level is two zeros instead of null.
        assertArrayEquals(new int[2], SysActivity.getScreenBrightnessLevel());

        PvrManagerService.register();
        SysActivity.pxr_InitAudioDevice(app);
        SysActivity.setScreenBrightnessLevel(0, 40);
        // Once the service is registered and SysActivity is initialised again, the level set for
        // index 0 comes back.
        assertArrayEquals(new int[] {40, 0}, SysActivity.getScreenBrightnessLevel());
    }
}
