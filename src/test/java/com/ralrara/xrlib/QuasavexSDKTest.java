/*
 * Runs the QuasavexSDK wrappers under Robolectric, where ShadowQuasavexSDK keeps each argument in
 * static fields or its config map, so each test calls the wrappers and then reads those values
 * back.
 */
package com.ralrara.xrlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralrara.pxrapi.ShadowQuasavexSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuasavexSDKTest {

    @Test
    public void newConfigServiceOnlyForCompatibleZero() {
        // The value is stored under "s.d.k/sdk_basic_config_compatible". The new service is
        // expected for "0" and not for "1".
        QuasavexSDK.setConfigProperty("s.d.k", 0, "sdk_basic_config_compatible", "0", "", 0);
        assertTrue(QuasavexSDK.useNewConfigService());
        QuasavexSDK.setConfigProperty("s.d.k", 0, "sdk_basic_config_compatible", "1", "", 0);
        assertFalse(QuasavexSDK.useNewConfigService());
    }

    @Test
    public void wrappersHandTheirArgumentsToTheRuntime() {
        Object args = new Object();
        QuasavexSDK.InitJavaVM();
        QuasavexSDK.PluginInit(args);
        QuasavexSDK.resetSensor(2);
        QuasavexSDK.SetControllerEventCallback(true);
        QuasavexSDK.SetPresentationFlag(true);
        // assertSame checks identity, so the wrapper must pass the very object along.
        assertSame(args, ShadowQuasavexSDK.pluginArgs);
        assertEquals(2, ShadowQuasavexSDK.resetSensorType);
        assertTrue(ShadowQuasavexSDK.controllerEventCallback);
        assertTrue(ShadowQuasavexSDK.presentationFlag);
        // The shadow's setEnableCpt returns 0, which the wrapper is expected to hand back.
        assertEquals(0, QuasavexSDK.SetEnableCpt(true));
        assertTrue(ShadowQuasavexSDK.enableCpt);
    }
}
