package com.prilevik.verify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

/**
 * Stand-in for the app-verification service, package com.prilevik.verify, a licence server. It
 * always refuses: verifyAsync calls its callback with REFUSED (1) from the main looper, as a
 * service answering on its own thread would, and verify answers REFUSED. It never answers success.
 */
public class VerifyService extends IVerify.Stub {
    public static final String TAG = "VerifyService";
    public static final int REFUSED = 1;
    public volatile String lastPackageName;

    /**
     * The device's part: installs the package com.prilevik.verify and binds the VERIFY_APP intent
     * to the given service.
     */
    public static void install(Application app, IBinder service) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.prilevik.verify";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.prilevik.verify.VERIFY_APP").setPackage(info.packageName),
                new ComponentName(info.packageName, VerifyService.class.getName()), service);
    }

    @Override
    public int verify(String appId, String packageName, String publicKey) {
        lastPackageName = packageName;
        Log.i(TAG, "verify " + packageName + ": refused");
        return REFUSED;
    }

    @Override
    public void verifyAsync(String appId, String packageName, String publicKey, ICallback callback) {
        int code = verify(appId, packageName, publicKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                callback.callback(code);
            } catch (RemoteException e) {
                Log.e(TAG, "callback failed", e);
            }
        });
    }
}
