/*
 * Exercises VerifyTool's binding to the verify service and the codes it reports, both to a
 * registered NativeVerfyInterface and to Unity, whose messages ShadowLog records under
 * UnityPlayer.TAG. Every test first clears VerifyTool's statics and registers the listener, then
 * installs a VerifyService, a silent stub or no service. Time is driven by hand: the main looper
 * is idled to deliver the connection, and the looper behind VerifyTool's handler is advanced to
 * reach the ten-second timeout and the reconnect delay.
 */
package com.brilerel.aosoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import com.prilevik.Statics;
import com.prilevik.verify.ICallback;
import com.prilevik.verify.IVerify;
import com.prilevik.verify.VerifyService;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VerifyToolTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds each verify code the listener hears, in order; binds counts the bind-success
     * callbacks.
     */
    private final List<Integer> codes = new ArrayList<>();
    private int binds;
    private final NativeVerfyInterface listener = new NativeVerfyInterface() {
        @Override
        public void bindSuccessCallback() {
            binds++;
        }

        @Override
        public void verifyCallback(int code) {
            codes.add(code);
        }
    };
    /** A verify service of the test's own that takes requests and never answers. */
    private final List<String> silentRequests = new ArrayList<>();
    private final IVerify.Stub silentService = new IVerify.Stub() {
        @Override
        public int verify(String appId, String packageName, String publicKey) {
            return 0;
        }

        @Override
        public void verifyAsync(String appId, String packageName, String publicKey, ICallback callback) {
            silentRequests.add(appId);
        }
    };
    private VerifyTool tool;

    @Before
    public void freshApp() throws Exception {
        // The service binder, Unity object name, died flag and saved app id and key are static, so
        // they are cleared to keep a binder or pending request from one test out of the next.
        Statics.set(VerifyTool.class, "mVerifyService", null);
        Statics.set(VerifyTool.class, "unityObjectName", null);
        VerifyTool.iserDied = false;
        VerifyTool.myappID = null;
        VerifyTool.mypublicKey = null;
        tool = new VerifyTool();
        VerifyTool.registerCallback(listener);
    }

    private void bind() {
        assertTrue(tool.bindVerifyService(app, "VerifyObject"));
        // The service connection is delivered on the main looper, so that looper is idled before a
        // bind is counted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void passTime(int seconds) {
        // Advances the looper behind VerifyTool.myHandler, where the timeout and the rebind fire
        // in these tests.
        shadowOf(((Handler) VerifyTool.myHandler).getLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(UnityPlayer.TAG).forEach(item -> messages.add(item.msg));
        return messages;
    }

    @Test
    public void bindThenVerifyReportsTheRefusal() {
        VerifyService service = new VerifyService();
        VerifyService.install(app, service);
        bind();
        assertEquals(1, binds);

        assertTrue(VerifyTool.verifyAPP(app, "app-1", "public-key"));
        shadowOf(Looper.getMainLooper()).idle();
        // Running the clock to ten seconds after the answer shows that an answered request raises
        // no timeout: only one code arrives.
        passTime(10);
        assertEquals("com.calnevan.mascot", service.lastPackageName);
        assertEquals(List.of(VerifyService.REFUSED), codes);
        // Unity hears the bind first, then the result as verifyAPPCallback.
        assertEquals(List.of("VerifyObject.BindVerifyServiceCallback()", "VerifyObject.verifyAPPCallback(1)"),
                unityMessages());
    }

    @Test
    public void verifyWithoutParametersAnswersFalseQuietly() {
        VerifyService.install(app, new VerifyService());
        // A null app id and key fail before any callback fires.
        assertFalse(VerifyTool.verifyAPP(app, null, null));
        assertTrue(codes.isEmpty());
    }

    @Test
    public void missingServiceIsReported() {
        shadowOf(app).declareActionUnbindable(VerifyTool.VERIFY_SERVCIE_ACTION);
        // The object name given to this failed bind is still the one used in the Unity messages
        // below.
        assertFalse(tool.bindVerifyService(app, "VerifyObject"));
        assertFalse(VerifyTool.verifyAPP(app, "app-1", "public-key"));
        // verifyAPP answers only false, while verifyAPPExt returns the code; both report
        // SERVICE_NOT_EXIST, which is sent to Unity as -2.
        assertEquals(VerifyTool.SERVICE_NOT_EXIST, VerifyTool.verifyAPPExt(app, "app-1", "public-key"));
        assertEquals(List.of(VerifyTool.SERVICE_NOT_EXIST, VerifyTool.SERVICE_NOT_EXIST), codes);
        assertEquals(List.of("VerifyObject.verifyAPPCallback(-2)", "VerifyObject.verifyAPPCallback(-2)"),
                unityMessages());
    }

    @Test
    public void unboundServiceIsReported() {
        VerifyService.install(app, new VerifyService());
        // A service that is installed but never bound counts as BIND_FAILD.
        assertFalse(VerifyTool.verifyAPP(app, "app-1", "public-key"));
        assertEquals(VerifyTool.BIND_FAILD, VerifyTool.verifyAPPExt(app, "app-1", "public-key"));
        assertEquals(List.of(VerifyTool.BIND_FAILD, VerifyTool.BIND_FAILD), codes);
    }

    @Test
    public void noAnswerTimesOutAfterTenSeconds() {
        VerifyService.install(app, silentService);
        bind();
        assertTrue(VerifyTool.verifyAPP(app, "app-1", "public-key"));
        passTime(9);
        assertTrue(codes.isEmpty());
        passTime(1);
        // The timeout arrives exactly at ten seconds, as code -5; its Unity message is at index 1
        // because index 0 is the bind callback.
        assertEquals(List.of(-5), codes);
        assertEquals("VerifyObject.verifyAPPCallback(-5)", unityMessages().get(1));
    }

    @Test
    public void lostServiceIsBoundAgainAndThePendingRequestResent() {
        VerifyService.install(app, silentService);
        bind();
        assertTrue(VerifyTool.verifyAPP(app, "app-1", "public-key"));
        tool.serviceConnection.onServiceDisconnected(new ComponentName("com.prilevik.verify", "Verify"));
        // Four seconds after the loss nothing has been resent; at five the service is bound again
        // and the saved request is sent once more.
        passTime(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("app-1"), silentRequests);
        passTime(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("app-1", "app-1"), silentRequests);
        // The rebind does not call bindSuccessCallback again, and no code has been reported by
        // then.
        assertEquals(1, binds);
        assertTrue(codes.isEmpty());
    }

    @Test
    public void unregisteredListenerHearsNothing() {
        // Unbinding a tool that never bound does not throw.
        new VerifyTool().unbindVerifyService();
        VerifyTool.unRegisterCallback(listener);
        assertFalse(VerifyTool.verifyAPP(app, "app-1", "public-key"));
        assertTrue(codes.isEmpty());
    }
}
