/*
 * Holds the one client-side proxy to the binder service registered as "pvr_manager" and turns each
 * request into a call on it. getInstance looks the binder up in ServiceManager and stores it in a
 * static field before constructing, because the constructors wrap that field with
 * IPvrManagerService.Stub.asInterface. Every request method checks the proxy for null, calls it,
 * and on a null proxy or a RemoteException logs and returns a fixed fallback. App callbacks never
 * cross the process boundary themselves: each is wrapped in a PvrCallBackTransport binder that the
 * service calls back, and the transport forwards the Bundle to the app's PvrCallback.
 */
package com.prilevik;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class PvrManagerInternal {
    private static final String TAG = "PvrManagerInternal";
    private static final boolean DEBUG = true;
    private static PvrManagerInternal mPvrManagerInternal;
    /**
     * Static and cached once non-null, after which getInstance skips the lookup.
     */
    private static IBinder mPvrManagerServiceIBinder;
    /**
     * Null while the service is missing; getInstance fills it in later if the first construction
     * found no service.
     */
    private IPvrManagerService mPvrManagerService;
    /**
     * One token per instance, and there is only one instance, so setSystemFeatures,
     * addSystemService and getSystemFeatures always send the service the same IBinder object.
     */
    private final Binder mToken = new Binder();
    private Context mContext;
    
    private PvrManagerInternal() {
        // asInterface returns null for a null binder, so a missing service leaves
        // mPvrManagerService null. Every method then takes its logged fallback path until
        // getInstance finds the service.
        mPvrManagerService = IPvrManagerService.Stub.asInterface(mPvrManagerServiceIBinder);
        if (mPvrManagerService == null) {
            Log.e(TAG,
                    "Could not instantiate PvrManagerService when construct PvrManagerInternal.");
        } else {
            Log.i(TAG, "PvrManagerInternal");
        }
    }

    /**
     * Keeps the Context from the first getInstance call and wraps the static binder exactly as the
     * no-argument constructor does.
     */
    private PvrManagerInternal(Context context) {
        mContext = context;
        mPvrManagerService = IPvrManagerService.Stub.asInterface(mPvrManagerServiceIBinder);
        if (mPvrManagerService == null) {
            Log.e(TAG,
                    "Could not instantiate PvrManagerService when construct PvrManagerInternal.");
        } else {
            Log.i(TAG, "PvrManagerInternal");
        }
    }

    /**
     * The service lookup is retried while the binder is null. The instance is created only once;
     * if the service was absent then, a later call hands it the binder once it appears.
     */
    public static synchronized PvrManagerInternal getInstance(Context context) {
        // Order matters: the binder is fetched before any constructor runs, because the
        // constructor wraps whatever this static field holds at that moment.
        if (mPvrManagerServiceIBinder == null) {
            mPvrManagerServiceIBinder = ServiceManager.getService("pvr_manager");
        }
        // The instance is never replaced, so the stored Context is always the one from the first
        // call, whatever later callers pass.
        if (mPvrManagerInternal == null)
            mPvrManagerInternal = new PvrManagerInternal(context);
        else if (mPvrManagerInternal.mPvrManagerService == null)
            mPvrManagerInternal.mPvrManagerService = IPvrManagerService.Stub.asInterface(mPvrManagerServiceIBinder);
        return mPvrManagerInternal;
    }

    public boolean setSystemFeatures(int key, String value) {
        try {
            if (mPvrManagerService != null) {
                // mToken is added as a third argument here; callers never supply it.
                return mPvrManagerService.setSystemFeatures(key, value, mToken);
            } else {
                Log.e(TAG, "PvrManagerService dont instantiate properly,please check it.");
                return false;
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured when setSystemFeatures : " + re.toString());
        }
        return false;
    }

    public boolean addSystemService(String name, IBinder binder) {
        try {
            if (mPvrManagerService != null) {
                return mPvrManagerService.addSystemService(name, binder, mToken);
            } else {
                Log.e(TAG, "PvrManagerService dont instantiate properly,please check it.");
                return false;
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured when addSystemService : " + re.toString());
        }
        return false;
    }

    public String getSystemFeatures(int key) {
        try {
            if (mPvrManagerService != null) {
                // An empty string means the service returned one, the proxy is missing, or a
                // RemoteException was caught.
                return mPvrManagerService.getSystemFeatures(key, mToken);
            } else {
                Log.e(TAG, "PvrManagerService dont instantiate properly,please check it.");
                return "";
            }
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured when getSystemFeatures : " + re.toString());
        }
        return "";
    }

    public void addPvrCallback(String eventName, PvrCallback pvrCallback, int type) {
        if (mPvrManagerService == null) {
            Log.e(TAG, "addPvrCallBack PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try {
            // A new transport per call: registering one PvrCallback twice gives the service two
            // distinct binder objects, and none is kept here, so removal goes by event name or
            // type.
            PvrCallBackTransport pvrCallBackTransport = new PvrCallBackTransport(pvrCallback);
            mPvrManagerService.addPvrCallback(eventName, pvrCallBackTransport, type);
        } catch (RemoteException re) {
            Log.e(TAG, "addPvrCallBack : " + re.toString());
        }
    }

    public void removePvrCallback(String eventName) {
        if (mPvrManagerService == null) {
            Log.e(TAG, "removePvrCallBack PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try {
            mPvrManagerService.removePvrCallback(eventName);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured when removePvrCallBack : " + re.toString());
        }
    }
    
    public void sendPvrMessage(String eventName, String msg, int type) {
        if (mPvrManagerService == null) {
            Log.e(TAG, "sendPvrMessage PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try {
            // Only RemoteException is caught here; a runtime exception from the proxy propagates
            // to PvrManager, whose catch of Exception logs it.
            mPvrManagerService.sendPvrMessage(eventName, msg, type);
        } catch (RemoteException re) {
            Log.e(TAG, "Exception occured when sendPvrMessage : " + re.toString());
        }
    }

    public void addPvrCallback(PvrCallback pvrCallback) {
        if (mPvrManagerService == null) {
            Log.e(TAG, "addPvrCallBack PvrManagerService dont instantiate properly,please check it.");
            return;
        } else {
        	try {
        		PvrCallBackTransport pvrCallBackTransport = new PvrCallBackTransport(pvrCallback);
        		// Uses addPvrCallbacks, a separate service call from the addPvrCallback used by
        		// the three-argument overload.
        		mPvrManagerService.addPvrCallbacks(pvrCallBackTransport);
        	} catch (RemoteException e) {
        		Log.e(TAG, "PvrManagerInternal addPvrCallBack Exception!", e);
        	}
        }
    }

    public void removePvrCallback(int type) {
        if (mPvrManagerService == null) {
            Log.e(TAG, "removePvrCallBack PvrManagerService dont instantiate properly,please check it.");
            return;
        } else {
        	try {
        		// Uses removePvrCallbacks, removing by type rather than by event name.
        		mPvrManagerService.removePvrCallbacks(type);
        	} catch (RemoteException e) {
        		Log.e(TAG, "Exception occured when removePvrCallBack!", e );
        	}
        }
    }
    
    public void sendPvrMessage(String eventName, String msg) {
        if (mPvrManagerService == null) {
            Log.e(TAG, "sendPvrMessage PvrManagerService dont instantiate properly,please check it.");
            return;
        } else {
        	try {
        		// Uses sendPvrMessages, separate from the sendPvrMessage reached by the
        		// three-argument overload.
        		mPvrManagerService.sendPvrMessages(eventName, msg);
        	} catch (RemoteException e) {
        		Log.e(TAG, "Exception occured when sendPvrMessage",e);
        	}
        }
    }
    
    public void updateUserSettings(String settings_name){
        // Defaults enable to true.
        updateUserSettings(settings_name,true);
    }
    
    public void updateUserSettings(String settings_name, boolean enable) {
        if (mPvrManagerService == null) {
            Log.e(TAG, "updateUserSettings PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try {
            mPvrManagerService.updateUserSettings(settings_name, enable);
        } catch (RemoteException err) {
            Log.e(TAG, "Exception occured when updateUserSettings : " + err.toString());
        }
    }
    
    public void updateDistributionChannel(String channel, boolean enable) {
        if (mPvrManagerService == null) {
            Log.e(TAG, "updateDistributionChannel PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try {
            mPvrManagerService.updateDistributionChannel(channel, enable);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured when updateDistributionChannel.",e);
        }
    }
    
    public int[] getScreenbBrightnessLevel() {
        try {
            if (mPvrManagerService != null) {
                // The array the service returns is passed through unchanged; only the fallback
                // below is fixed at two zero entries.
                return mPvrManagerService.getScreenBrightnessLevel();
            } else {
                Log.e(TAG, "getScreenbBrightnessLevel PvrManagerService dont instantiate properly,please check it.");
            }
        } catch (RemoteException err) {
            Log.e(TAG, "Exception occured when getScreenbBrightnessLevel : " + err.toString());
        }
        return new int[2];
    }
    
    public void setCurrentScreenBrightnessLevel(int type, int level) {
        try {
            if (mPvrManagerService != null) {
                mPvrManagerService.setCurrentScreenBrightnessLevel(type, level);
            } else {
                Log.e(TAG, "setCurrentScreenBrightnessLevel PvrManagerService dont instantiate properly,please check it.");
            }
        } catch (RemoteException err) {
            Log.e(TAG, "Exception occured when setCurrentScreenBrightnessLevel : " + err.toString());
        }
    }

    public int setLedStatus(int type, int boxHmd, int red, int green, int blue) {
        // Exception, not only RemoteException, is caught here, so any runtime failure from the
        // proxy also maps to -1.
        try {
            if (mPvrManagerService != null) {
                return mPvrManagerService.setLedStatus(type, boxHmd, red, green, blue);
            } else {
                Log.e(TAG, "setLedStatus PvrManagerService dont instantiate properly,please check it.");
            }
        } catch (Exception err) {
            Log.e(TAG, "Exception occured when setLedStatus : " + err.toString());
        }
        return -1;
    }
    
    public int getHeadstrapStatus() {
        // Same as setLedStatus: -1 for a missing proxy or any caught exception, otherwise the
        // service's value.
        try {
            if (mPvrManagerService != null) {
                return mPvrManagerService.getHeadstrapStatus();
            } else {
                Log.e(TAG, "getHeadstrapStatus PvrManagerService dont instantiate properly,please check it.");
            }
        } catch (Exception err) {
            Log.e(TAG, "Exception occured when getScreenbBrightnessLevel : " + err.toString());
        }
        return -1;
    }

    private void LOG(String msg) {
        if (DEBUG)
            Log.i(TAG, msg);
    }

    /**
     * Non-static inner class, so each transport keeps a reference to this PvrManagerInternal as
     * well as to the app callback. As an IPvrCallback.Stub it is itself a binder object, which the
     * service can call across processes.
     */
    private class PvrCallBackTransport extends IPvrCallback.Stub {
        private PvrCallback mPcb;

        PvrCallBackTransport(PvrCallback pcb) {
            mPcb = pcb;
        }

        /**
         * A call arriving from the service's process runs on a binder thread of this process, so
         * the app's onEventChanged runs there too rather than on the main thread, and must hand
         * any UI work over itself.
         */
        @Override
        public void onEventChanged(Bundle msg) {
            mPcb.onEventChanged(msg);
        }
    }

}
