/*
 * Sends each AIDL interface's calls through a real Parcel round trip. remote wraps a Stub in a
 * plain Binder, so asInterface finds no local interface and returns the Proxy, whose calls are
 * marshalled into transact and unmarshalled by the Stub's onTransact. Each test then checks what
 * the Stub saw, what came back, or what the shared received list collected from callbacks. The
 * enum test reads Parcelable values straight from a Parcel instead.
 */
package com.prilevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cyvarel.pbslibrary.system_attribute.IBrightnessManager;
import com.prilevik.tobservice.enums.PBS_SystemFunctionSwitchEnum;
import com.prilevik.tobservice.interfaces.IStringCallback;
import com.prilevik.verify.ICallback;
import com.prilevik.verify.IVerify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each call goes through a Binder that is not local, so the Proxy marshals it into the Stub. */
@RunWith(RobolectricTestRunner.class)
public class CrossProcessTest {
    /**
     * Values recorded by callbacks and stubs, in the order they were called.
     */
    private final List<Object> received = new ArrayList<>();

    /**
     * A fresh Binder has no local interface attached, so asInterface on it gives a Proxy; its
     * onTransact hands the parcels to the real Stub's transact, which dispatches them.
     */
    private static IBinder remote(Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void pvrManagerServiceMarshalsEveryKindOfArgument() throws RemoteException {
        PvrManagerService service = new PvrManagerService();
        IPvrManagerService proxy = IPvrManagerService.Stub.asInterface(remote(service));
        IBinder token = new Binder();

        assertTrue(proxy.setSystemFeatures(3, "value", token));
        assertEquals("value", proxy.getSystemFeatures(3, token));
        // An id that was never set reads as the empty string, not null.
        assertEquals("", proxy.getSystemFeatures(4, token));
        assertTrue(proxy.addSystemService("svc", token, token));
        // The binder passed through the Parcel reaches the service as the same object.
        assertSame(token, service.services.get("svc"));
        proxy.setCurrentScreenBrightnessLevel(1, 70);
        // Setting index 1 to 70 leaves index 0 at 0: the array holds one level per index.
        assertArrayEquals(new int[] {0, 70}, proxy.getScreenBrightnessLevel());
        proxy.updateUserSettings("vr_mode", false);
        assertEquals(Boolean.FALSE, service.userSettings.get("vr_mode"));
        service.headstrapStatus = 2;
        assertEquals(2, proxy.getHeadstrapStatus());
        assertEquals(0, proxy.setLedStatus(1, 2, 3, 4, 5));
        // setLedStatus returns 0 and stores the last three arguments under the first; the second
        // argument is not part of the stored colour.
        assertArrayEquals(new int[] {3, 4, 5}, service.ledColours.get(1));

        proxy.addPvrCallback("event", new IPvrCallback.Stub() {
            @Override
            public void onEventChanged(Bundle data) {
                received.add(data.getString("msg"));
            }
        }, 0);
        // The message reaches the callback registered for the same event name, as a Bundle holding
        // it under msg.
        proxy.sendPvrMessage("event", "hello", 0);
        assertEquals(List.of("hello"), received);
    }

    @Test
    public void pvrCallbackCarriesABundleAndNull() throws RemoteException {
        IPvrCallback proxy = IPvrCallback.Stub.asInterface(remote(new IPvrCallback.Stub() {
            @Override
            public void onEventChanged(Bundle data) {
                received.add(data == null ? null : data.getInt("level"));
            }
        }));
        Bundle bundle = new Bundle();
        bundle.putInt("level", 9);
        proxy.onEventChanged(bundle);
        // A null Bundle crosses the Parcel as null, not as an empty Bundle.
        proxy.onEventChanged(null);
        assertEquals(Arrays.asList(9, null), received);
    }

    @Test
    public void brightnessManagerSetsAndGetsTheMode() throws RemoteException {
        IBrightnessManager proxy = IBrightnessManager.Stub.asInterface(remote(new IBrightnessManager.Stub() {
            private int mode;

            @Override
            public int getBrightnessMode() {
                return mode;
            }

            @Override
            public void setBrightnessMode(int i) {
                mode = i;
            }
        }));
        proxy.setBrightnessMode(1);
        assertEquals(1, proxy.getBrightnessMode());
    }

    @Test
    public void stringCallbackCarriesAString() throws RemoteException {
        IStringCallback.Stub.asInterface(remote(new IStringCallback.Stub() {
            @Override
            public void callback(String result) {
                received.add(result);
            }
        })).callback("done");
        assertEquals(List.of("done"), received);
    }

    @Test
    public void systemFunctionSwitchComesBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        PBS_SystemFunctionSwitchEnum.SFS_USB_FORCE_HOST.writeToParcel(parcel, 0);
        // After the constant come two ints outside the index range: values().length is one past
        // the last index, and -1 lies below zero.
        parcel.writeInt(PBS_SystemFunctionSwitchEnum.values().length);
        parcel.writeInt(-1);
        parcel.setDataPosition(0);
        assertSame(PBS_SystemFunctionSwitchEnum.SFS_USB_FORCE_HOST,
                PBS_SystemFunctionSwitchEnum.CREATOR.createFromParcel(parcel));
        // Each out-of-range value reads as null rather than throwing.
        assertNull(PBS_SystemFunctionSwitchEnum.CREATOR.createFromParcel(parcel));
        assertNull(PBS_SystemFunctionSwitchEnum.CREATOR.createFromParcel(parcel));
        // Parcel.obtain takes a parcel from a pool, so recycle gives it back.
        parcel.recycle();
    }

    @Test
    public void verifyAndItsCallbackMarshalBothCalls() throws RemoteException {
        IVerify proxy = IVerify.Stub.asInterface(remote(new IVerify.Stub() {
            @Override
            public int verify(String appId, String packageName, String publicKey) {
                received.add(appId + "/" + packageName + "/" + publicKey);
                return 7;
            }

            @Override
            public void verifyAsync(String appId, String packageName, String publicKey, ICallback callback)
                    throws RemoteException {
                // Calling verify inside verifyAsync answers the callback with the same 7.
                callback.callback(verify(appId, packageName, publicKey));
            }
        }));
        ICallback callback = ICallback.Stub.asInterface(remote(new ICallback.Stub() {
            @Override
            public void callback(int code) {
                received.add(code);
            }
        }));
        assertEquals(7, proxy.verify("app", "pkg", "key"));
        // A null key is carried through as null, so the Stub records app2/pkg2/null.
        proxy.verifyAsync("app2", "pkg2", null, callback);
        // The callback's 7 comes after both verify records, since verifyAsync calls verify before
        // answering.
        assertEquals(List.of("app/pkg/key", "app2/pkg2/null", 7), received);
    }
}
