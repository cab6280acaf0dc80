/*
 * Gives app code one public entry point to the VR system service by passing every call on to the
 * shared PvrManagerInternal object, which holds the binder proxy. getInstance has to run first: it
 * sets the static mPvrManagerInternal handle that every instance method reads, and since the
 * constructor is private no instance can exist before that. Each forwarding method checks the
 * handle, calls through inside a try that catches Exception, and on failure logs and returns a
 * fixed fallback (false, an empty string, a two-element zero array or -1) instead of throwing, so
 * callers must test return values.
 */
package com.prilevik;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

public class PvrManager {
    private static final String TAG = "PvrManager";
    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls still
     * create only one.
     */
    private static PvrManager mPvrManager;
    /**
     * Static and shared by every caller; the instance methods read it afresh on each call instead
     * of keeping a copy.
     */
    private static PvrManagerInternal mPvrManagerInternal;
    private static final boolean DEBUG = true;
    private Context mContext;
	public static final int SET_SYSTEM_PROP = 100;
    public static final int SURFACEVIEW_VRMODE_CHANGE = 0x0;
    public static final int SURFACEVIEW_ORIENTATION_CHANGE = 0x1;
    public static final int SF_WORLD_BACKGROUND_CHANGE =  0x2;
    public static final int SF_CROSSHAIR_VISABLE_CHANGE =  0x3;
    public static final int SF_LOCKSCREEN_STATE_CHANGE =  0x4;
    public static final int PVR_VRTOAST_ACTION_SHOW =  0x5;
    public static final int PVR_CTLMODE_CHANGE =  0x6;
    public static final int PVR_KILL_PACKAGE =  0x1e;
    
    public static final int PVR_CALLBACK_TYPE_ALL = 0;
    public static final int PVR_CALLBACK_TYPE_BOX = 1;
    public static final int PVR_CALLBACK_TYPE_HMD = 2;
    
    /**
     * The controller codes run from 0xa to 0x13, so they do not collide with the 0x0 to 0x6 codes
     * above or with PVR_KILL_PACKAGE at 0x1e.
     */
    public static final int PVR_CONTROLLER_STATUS_SHOW =  0xa;
    public static final int PVR_CONTROLLER_STATUS_HIDE =  0xb;
    public static final int PVR_CONTROLLER_BATTERYWARNING_SHOW =  0xc;
    public static final int PVR_CONTROLLER_BATTERYWARNING_HIDE =  0xd;
    public static final int PVR_CONTROLLER_LEFT_CONNECT =  0xe;
    public static final int PVR_CONTROLLER_RIGHT_CONNECT =  0xf;
    public static final int PVR_CONTROLLER_LEFT_DISCONNECT =  0x10;
    public static final int PVR_CONTROLLER_RIGHT_DISCONNECT =  0x11;
    public static final int PVR_CONTROLLER_ALL_DISCONNECT =  0x12;
    public static final int PVR_CONTROLLER_ALL_UNPAIR =  0x13;
    
    public static final int ALL_LED = 0x0;
    public static final int OPERATOR_LED = 0x1;
    public static final int DIAGNOSTIC_LED = 0x2;
    
    /**
     * MAX and MIN bound a level range of 1 to 100, while UP (1001), DOWN (1000) and SCREEN_OFF
     * (-100) all lie outside it, so any of these three codes can be told apart from a plain level.
     */
    public static final int VR_BRIGHTNESS_LEVEL_MAX = 100;
    public static final int VR_BRIGHTNESS_LEVEL_MIN = 1;
    public static final int VR_BRIGHTNESS_LEVEL_UP = 1001;
    public static final int VR_BRIGHTNESS_LEVEL_DOWN = 1000;
    public static final int VR_BRIGHTNESS_LEVEL_SCREEN_OFF = -100;
    
    private PvrManager() {
    }

    /**
     * The Context is used only when the internal singleton is first created; later calls ignore
     * it. The internal handle is set on every call, before the instance is made.
     */
    public static synchronized PvrManager getInstance(Context context) {
        // The internal handle is asked for on every call, so a later call picks up the service
        // if an earlier one found none.
        mPvrManagerInternal = PvrManagerInternal.getInstance(context);
        if (mPvrManager == null) {
            mPvrManager = new PvrManager();
        }
        return mPvrManager;
    }

    /** @hide */
    public boolean setSystemFeatures(int key, String value) {
        // Exception, not only RemoteException, is caught, so a runtime failure inside the internal
        // layer also ends as false here. PvrManagerInternal.getInstance returns an object in every
        // branch, so when the service is absent the false comes from the internal layer, which
        // uses the same fallback.
        try {
            if (mPvrManagerInternal != null) {
                return mPvrManagerInternal.setSystemFeatures(key, value);
            } else {
                Log.e(TAG, "setSystemFeatures could not get pvrManagerInternal.");
                return false;
            }
        } catch (Exception err) {
            Log.e(TAG, "Exception occured when setSystemFeatures : " + err.toString());
        }
        return false;
    }

    /** @hide */
    public String getSystemFeatures(int key) {
        // An empty string stands for a missing service, a failed call and a feature whose value is
        // empty alike.
        try {
            if (mPvrManagerInternal != null) {
                return mPvrManagerInternal.getSystemFeatures(key);
            } else {
                Log.e(TAG, "getSystemFeatures could not get pvrManagerInternal.");
                return "";
            }
        } catch (Exception err) {
            Log.e(TAG, "Exception occured when getSystemFeatures : " + err.toString());
        }
        return "";
    }

    /** @hide */
    public boolean addSystemService(String name, IBinder binder) {
        // The binder is handed on unchanged; false means the service refused it, no service was
        // found, or an exception was thrown.
        try {
            if (mPvrManagerInternal != null) {
                return mPvrManagerInternal.addSystemService(name, binder);
            } else {
                Log.e(TAG, "addSystemService could not get pvrManagerInternal.");
                return false;
            }
        } catch (Exception err) {
            Log.e(TAG, "Exception occured when addSystemService : " + err.toString());
        }
        return false;
    }

    /** @hide */
    public void addPvrCallback(String eventName, PvrCallback pvrCallback, int type) {
        if (mPvrManagerInternal == null) {
            Log.e(TAG, "addPvrCallBack could not get pvrManagerInternal");
            return;
        }
        try {
            // The internal layer wraps pvrCallback in a fresh binder transport on each call, so
            // registering the same callback twice sends the service two distinct binder objects.
            mPvrManagerInternal.addPvrCallback(eventName, pvrCallback, type);
        } catch (Exception e) {
            Log.e(TAG, "Exception occured when addPvrCallBack : " + e.toString());
        }
    }

    /** @hide */
    public void removePvrCallback(String eventName) {
        if (mPvrManagerInternal == null) {
            Log.e(TAG, "removePvrCallBack could not get pvrManagerInternal");
            return;
        }
        try {
            // Removal goes by event name alone, so no callback object is needed to undo the
            // three-argument addPvrCallback.
            mPvrManagerInternal.removePvrCallback(eventName);
        } catch (Exception e) {
            Log.e(TAG, "Exception occured when removePvrCallBack : " + e.toString());
        }
    }
    
    /** @hide */
    public void sendPvrMessage(String eventName, String msg, int type) {
        if (mPvrManagerInternal == null) {
            Log.e(TAG, "sendPvrMessage could not pvrManagerInternal");
            return;
        }
        try {
            // Failures are only logged, so the caller cannot learn whether the message was
            // delivered.
            mPvrManagerInternal.sendPvrMessage(eventName, msg, type);
        } catch (Exception e) {
            Log.e(TAG, "Exception occured when sendPvrMessage : " + e.toString());
        }
    }
    
    /** @hide */
    public void addPvrCallback(PvrCallback pvrCallback) {
        if (mPvrManagerInternal == null) {
            Log.e(TAG, "addPvrCallBack could not get pvrManagerInternal");
            return;
        } else {
            try {
            	// This overload reaches addPvrCallbacks on the service, a separate call from the
            	// three-argument form, and passing the exception to Log.e records its stack trace
            	// rather than just its toString.
            	mPvrManagerInternal.addPvrCallback(pvrCallback);
			} catch (Exception e) {
				Log.e(TAG, "Exception occured when addPvrCallBack!", e);
			}
        }
    }

    /** @hide */
    public void removePvrCallback(int type) {
        if (mPvrManagerInternal == null) {
            Log.e(TAG, "removePvrCallBack could not get pvrManagerInternal");
            return;
        } else {
        	try {
        		// Reaches removePvrCallbacks on the service, removing by type rather than by event
        		// name.
        		mPvrManagerInternal.removePvrCallback(type);
        	} catch (Exception e) {
        		Log.e(TAG, "Exception occured when removePvrCallBack!", e);
        	}
        }
    }
    
    /** @hide */
    public void sendPvrMessage(String eventName, String msg) {
        if (mPvrManagerInternal == null) {
            Log.e(TAG, "sendPvrMessage could not pvrManagerInternal");
            return;
        } else {
        	try {
        		// Reaches sendPvrMessages on the service, a separate call from the three-argument
        		// sendPvrMessage.
        		mPvrManagerInternal.sendPvrMessage(eventName, msg);
        	} catch (Exception e) {
        		Log.e(TAG, "Exception occured when sendPvrMessage", e);
        	}
        }
    }
    
    /**
     * Logs at info level only while the compile-time constant DEBUG is true.
     */
    private void LOG(String msg) {
        if (DEBUG)
            Log.i(TAG, msg);
    }
    
    /** @hide */
    public void updateUserSettings(String settings_name){
    	// Shorthand that always passes enable as true.
    	updateUserSettings(settings_name,true);
    }

    /** @hide */
    public void updateUserSettings(String settings_name, boolean enable) {
       if (mPvrManagerInternal == null) {
            Log.e(TAG, "updateUserSettings could not pvrManagerInternal");
            return;
        } else {
        	try {
        		 mPvrManagerInternal.updateUserSettings(settings_name, enable);
        	} catch (Exception err) {
        		Log.e(TAG, "Exception occured when updateUserSettings : " + err.toString());
        	}
        }
    }

    /** @hide */
    public void updateDistributionChannel(String channel, boolean enable) {
        if (mPvrManagerInternal == null) {
            Log.e(TAG, "updateDistributionChannel pvrManagerInternal is null");
            return;
        } else {
        	try {
        		mPvrManagerInternal.updateDistributionChannel(channel, enable);
        	} catch (Exception e) {
        		Log.e(TAG, "Exception occured when updateDistributionChannel.", e);
        	}
        }
    }

    /** @hide */
    public int[] getScreenbBrightnessLevel() {
        try {
            if (mPvrManagerInternal != null) {
                return mPvrManagerInternal.getScreenbBrightnessLevel();
            } else {
                Log.e(TAG, "getScreenbBrightnessLevel could not get pvrManagerInternal.");
            }
        } catch (Exception err) {
            Log.e(TAG, "Exception occured when getScreenbBrightnessLevel : " + err.toString());
        }
        // The fallback is a new array holding 0 and 0, made afresh on each call, so a caller may
        // change it without affecting later calls.
        return new int[2];
    }
    
    /** @hide */
    public void setCurrentScreenBrightnessLevel( int type,int level) {
        // Nothing is returned, so a missing service or a failed call shows only in the log.
        try {
            if (mPvrManagerInternal != null) {
                mPvrManagerInternal.setCurrentScreenBrightnessLevel(type,level);
            } else {
                Log.e(TAG, "setCurrentScreenBrightnessLevel could not get pvrManagerInternal.");
            }
        } catch (Exception err) {
            Log.e(TAG, "Exception occured when setCurrentScreenBrightnessLevel : " + err.toString());
        }
    }
    
    /** @hide */
    public int setLedStatus(int type, int boxHmd, int red, int green, int blue) {
        // Returns the service's result unchanged; -1 comes back when there is no handle or an
        // exception is caught.
        try {
            if (mPvrManagerInternal != null) {
                return mPvrManagerInternal.setLedStatus(type, boxHmd, red, green, blue);
            } else {
                Log.e(TAG, "setLedStatus could not get pvrManagerInternal.");
            }
        } catch (Exception err) {
            Log.e(TAG, "Exception occured when setLedStatus : " + err.toString());
        }
        return -1;
    }
    
    /**
     * Like setLedStatus, returns -1 on any local failure and the service's value otherwise.
     */
    public int getHeadstrapStatus() {
        try {
            if (mPvrManagerInternal != null) {
                return mPvrManagerInternal.getHeadstrapStatus();
            } else {
                Log.e(TAG, "getHeadstrapStatus could not get pvrManagerInternal.");
            }
        } catch (Exception err) {
            Log.e(TAG, "Exception occured when getScreenbBrightnessLevel : " + err.toString());
        }
        return -1;
    }
    
}
