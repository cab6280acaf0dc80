/*
 * Binds to an external verification service over Android binder, sends it asynchronous
 * app-verification requests, and reports each result code to an optional native listener and to a
 * Unity game object. bindVerifyService must run first, because its ServiceConnection stores the
 * remote stub in the static mVerifyService that verifyAPP and verifyAPPExt need; without it they
 * report BIND_FAILD. A sent request schedules a TOOL_TIME_OUT message on a background handler, and
 * that message is removed when the service answers through mICallback. On disconnect the handler
 * rebinds after TIME_BIND_DELAY, and on reconnect the saved appID and key are sent again.
 */
package com.brilerel.aosoperation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.prilevik.verify.ICallback;
import com.prilevik.verify.IVerify;
import com.unity3d.player.UnityPlayer;

public class VerifyTool {

	  // 成功
    public final static int CALL_SUCCESS = 0;

    // 参数非法
    public final static int INVALID_PARAMS = -1;

    // 验证服务不存在
    public final static int SERVICE_NOT_EXIST = -2;

    // 验证服务未绑定
    public final static int BIND_FAILD = -3;

    // 验证调用异常
    public final static int EXCEPTION = -4;

    // 验证超时
    private final static int TOOL_TIME_OUT = -5;

    // 验证服务died
    public final static int SERIVACE_DIED = -6;

    // 验证服务包名
    public final static String VERIFY_SERVCIE_PKG = "com.prilevik.verify";

    //验证服务的action
    public final static String VERIFY_SERVCIE_ACTION = "com.prilevik.verify.VERIFY_APP";

    // 服务断开后, 间隔多久再重新绑定
    public final static int TIME_BIND_DELAY = 5000;

    // 多久还拿不到返回值即视为超时, 10s
    public final static int TIME_OUT_DELAY = 10000;

    // 验证服务Stub
    private static IVerify mVerifyService = null;

    private static final String TAG = "VerifyTool";

    /**
     * Set by bindVerifyService; results are sent to Unity through verifyAPPCallback only while
     * this is non-null.
     */
    private static String unityObjectName = null;
    
    /**
     * Stored on each bind and reused by unbindVerifyService, by the delayed rebind after a
     * disconnect and by the resend on reconnect.
     */
    private Context mContext=null;
    
    /**
     * Set true by onServiceDisconnected; onServiceConnected reads it to choose between resending
     * the pending request and reporting a fresh bind.
     */
    public static boolean  iserDied=false;
    
    /**
     * Parameters of the last request, kept so they can be resent after a reconnect; mICallback
     * sets both to null once a result arrives, which marks no request as pending.
     */
    public static String myappID=null;
    public static String mypublicKey=null;
    
    public static NativeVerfyInterface verfyCallback=null;
    /**
     * Handed to every verifyAsync call; the remote service calls it with the final code, and the
     * log records the thread that delivers it.
     */
    private static ICallback mICallback = new ICallback.Stub() {
		@Override
		public void callback(int code) throws RemoteException {

			Log.i(TAG, "callback# " + Thread.currentThread().toString());
  		    Log.i(TAG,"callback# code:" + code);
  		    	
  		    	myappID=null;
  		    	mypublicKey=null;
  		    	
  	 		    // Cancels the pending timeout so listeners do not also get TOOL_TIME_OUT after a
  	 		    // real result.
  	 		    if (myHandler != null) {
  	 		        // 移除之前定的超时消息
  	 		    	myHandler.removeMessages(TOOL_TIME_OUT);
  	 		    }

                if (verfyCallback!=null) {
                	verfyCallback.verifyCallback(code);
				}
                if (unityObjectName != null && unityObjectName!="") {
    	 		    Log.d(TAG, "callback onServiceConnected ");
    	 		   // Unity receives the code as a decimal string, for example code 0 is sent as
    	 		   // "0".
    	 		   UnityPlayer.UnitySendMessage(unityObjectName, "verifyAPPCallback", code+"");
				}
		}	   
    };

    /**
     * 处理验证超时消息和服务断开后的重新绑定
     */
    private class MyHandler extends Handler {
    	
    	
		public MyHandler(Looper looper) {
			super(looper);
		}
		
		public MyHandler() {
			
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages run on the background thread created in the constructor, not on the main
			// thread.
			switch (msg.what) {
			case SERIVACE_DIED:
				// Rebinds with the context and object name saved by the last bind, which came from
				// onServiceDisconnected.
				bindVerifyService(mContext,unityObjectName);
				break;
			// Runs TIME_OUT_DELAY (10000 ms) after a request unless mICallback or a disconnect
			// removed it first, and reports -5 to both listeners.
			case TOOL_TIME_OUT:
				if (verfyCallback!=null) {
                	verfyCallback.verifyCallback(TOOL_TIME_OUT);
				}
                if (unityObjectName != null && unityObjectName!="") {
	 		       Log.d(TAG, "callback onServiceConnected ");
	 		       UnityPlayer.UnitySendMessage(unityObjectName, "verifyAPPCallback",TOOL_TIME_OUT+"");
			}
				break;
			}
		}
    };

    /**
     * Each instance starts its own HandlerThread and replaces the static myHandler, so timeouts
     * and rebinds use the handler of the most recently built instance.
     */
    public VerifyTool()
    {
    	HandlerThread thread=new HandlerThread("handler_thread");
        thread.start();
        myHandler=new MyHandler(thread.getLooper());
    }
    
    
    /**
     * Returns a status code instead of a boolean. Failures are reported to the listeners at once,
     * while a successfully sent request is reported later through mICallback or the timeout.
     */
    public static int verifyAPPExt(Context c, String appID, String publicKey)
    {
        // Starts as CALL_SUCCESS (0), so a request that is sent without an exception returns 0.
        int ret = 0;
        // Saved before any check so that a later reconnect can resend this request.
        myappID=appID;
        mypublicKey=publicKey;
        

        if(!checkAppInstalled(c, VERIFY_SERVCIE_PKG)){
            Log.d(TAG, "verify service not exist");
            if (verfyCallback!=null) {
            	verfyCallback.verifyCallback(SERVICE_NOT_EXIST);
            }
            if (unityObjectName != null && unityObjectName!="") {
   		    	Log.d(TAG, "callback onServiceConnected ");
   		        UnityPlayer.UnitySendMessage(unityObjectName, "verifyAPPCallback", SERVICE_NOT_EXIST+"");
			}
            return SERVICE_NOT_EXIST;
        }
        

        //mVerifyService绑定的时候也会更新，有了判空就不需要一直去绑定了
        if (mVerifyService != null) {
            try {
                mVerifyService.verifyAsync(appID, c.getPackageName(), publicKey, mICallback);
                if (myHandler!=null) {
                	myHandler.sendEmptyMessageDelayed(TOOL_TIME_OUT, TIME_OUT_DELAY);
				}
                Log.d(TAG, "result = " + ret);
            } catch (Exception e) {
                e.printStackTrace();
                ret = EXCEPTION;
            }
        } else {
            Log.d(TAG, "verify service is null");
            ret = BIND_FAILD;
        }
        
        // Only failures are reported here; a success has no result yet.
        if (verfyCallback!=null&&ret!=CALL_SUCCESS) {
			verfyCallback.verifyCallback(ret);
		}
        
        if (unityObjectName != null && unityObjectName!="" &&ret!=CALL_SUCCESS) {
    	    Log.d(TAG, "callback onServiceConnected ");
    	    UnityPlayer.UnitySendMessage(unityObjectName, "verifyAPPCallback", ret+"");
    }

        return ret;
    }
    
    /**
     * 验证
     * @param c 上下文
     * @param appID 第三方前台提供的APPID
     * @param publicKey 第三方前台提供的publicKey
     *
     * @return true 成功，false 失败
     *
     *
     */

    public static boolean verifyAPP(Context c, String appID, String publicKey)
    {
        boolean ret = false;
        int inner_ret;
        
        // Returns false without notifying anyone only when both values are null; if just one is
        // null the request still goes ahead.
        if (appID == null && publicKey == null) {
            Log.d(TAG, "invalid params");
            return ret;
        }
        
        myappID=appID;
        mypublicKey=publicKey;
        

        if(!checkAppInstalled(c, VERIFY_SERVCIE_PKG)){
            Log.d(TAG, "verify service not exist");
            inner_ret=SERVICE_NOT_EXIST;
        }else{
        	 //mVerifyService绑定的时候也会更新，有了判空就不需要一直去绑定了
            if (mVerifyService != null) {
                try {
                	 mVerifyService.verifyAsync(appID, c.getPackageName(), publicKey, mICallback);
                	 if (myHandler!=null) {
                		 myHandler.sendEmptyMessageDelayed(TOOL_TIME_OUT, TIME_OUT_DELAY);
					}
                	 inner_ret=CALL_SUCCESS;
                     Log.d(TAG, "result = " + inner_ret);
                } catch (Exception e) {
                    e.printStackTrace();
                    inner_ret = EXCEPTION;
                }
            } else {
                Log.d(TAG, "verify service is null");
                inner_ret = BIND_FAILD;
            }
        }
        
        if (verfyCallback!=null&&inner_ret!=CALL_SUCCESS) {
			verfyCallback.verifyCallback(inner_ret);
		}
        
        if (unityObjectName != null && unityObjectName!="" &&inner_ret!=CALL_SUCCESS) {
    	    Log.d(TAG, "callback onServiceConnected ");
    	    UnityPlayer.UnitySendMessage(unityObjectName, "verifyAPPCallback", inner_ret+"");
    }
        
        // True means the request was handed to the service, not that verification passed; the
        // outcome arrives through the callbacks.
        if (inner_ret==CALL_SUCCESS) {
        	ret=true;
		}

        return ret;
    }

    /**
     * Returns what bindService returns, or false for a null context or an exception; the context
     * and object name are kept for later rebinds.
     */
    public boolean bindVerifyService(Context context,String objectName)
    {
        boolean is_success = false;
        Log.i(TAG, "bindVerifyService");
        
        if (context == null) {
			return is_success;
		}
        
        mContext=context;
        unityObjectName=objectName;
      
        Intent i = new Intent(VERIFY_SERVCIE_ACTION);
        // Making the intent explicit by package is needed because the platform rejects implicit
        // service intents on current releases.
        i.setPackage(VERIFY_SERVCIE_PKG);
        try {
        	
        	 // BIND_AUTO_CREATE starts the service if it is not already running.
        	 is_success = mContext.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        	
		} catch (Exception e) {
			 Log.d(TAG, "bind " + e.toString());
			 is_success=false;
		}
        
         

        return is_success;
    }
    
    public void unbindVerifyService(){
    	Log.i(TAG, "unbindVerifyService");

    	// Does nothing if no bind was attempted; any exception from unbindService is only logged.
    	if (mContext == null) {
			return ;
		}
    	
        try {
        	mContext.unbindService(serviceConnection);
        	            
		} catch (Exception e) {
			Log.d(TAG, "unbind " + e.toString());
			
		}
        
         
    }

    /**
     *
     * 服务连接状态监听
     */
   ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Returns the local object in the same process or a proxy for the remote binder.
            mVerifyService = IVerify.Stub.asInterface(service);
            Log.d(TAG, "connect ok");
            // Resends only when a disconnect happened and a request is still pending; otherwise
            // the connection is reported as a fresh bind.
            if (iserDied&&mypublicKey!=null&&myappID!=null) {
				int retcode=verifyAPPExt(mContext,myappID,mypublicKey);
				if (retcode!=CALL_SUCCESS) {
	                if (verfyCallback!=null) {
						verfyCallback.verifyCallback(retcode);
					}
	                if (unityObjectName != null && unityObjectName!="") {
	 	 		    	Log.d(TAG, "callback onServiceConnected ");
	 	 		        UnityPlayer.UnitySendMessage(unityObjectName, "verifyAPPCallback", retcode+"");
	 			}
					iserDied=false;
				}
			}else {
                if (verfyCallback!=null) {
					verfyCallback.bindSuccessCallback();
				}
                
                if (unityObjectName != null && unityObjectName!="") {
				    Log.d(TAG, "callback onServiceConnected ");
				     UnityPlayer.UnitySendMessage(unityObjectName, "BindVerifyServiceCallback", "");
			}

                
                 
			}
            
            
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Until the rebind completes, verify calls report BIND_FAILD.
            mVerifyService = null;
            iserDied=true;
            if (myHandler != null) {
                // 移除之前定的超时消息
                myHandler.removeMessages(TOOL_TIME_OUT);
                //延时后重新绑定服务
                myHandler.sendEmptyMessageDelayed(SERIVACE_DIED, TIME_BIND_DELAY);
            } else {
                Log.i(TAG, "verify service died and  handler is null");
            }
            Log.d(TAG, "disconnected");
        }
    };

    /**
     * Null until a VerifyTool is constructed; while null, no timeouts are scheduled and a
     * disconnect is only logged.
     */
    static MyHandler myHandler=null;
    /**
     * Holds a single listener; a new registration replaces the previous one.
     */
    public static void registerCallback(NativeVerfyInterface callback){

        verfyCallback=callback;
    }
    
    /**
     * Clears the listener whichever one is passed in.
     */
    public static void unRegisterCallback(NativeVerfyInterface callback){

        verfyCallback=null;
    }
    
    /*
     * 验证软件是否存在
     * param mcontext 上下文
     * param packageName 包名
     * */
    public static boolean checkAppInstalled(Context mcontext, String packageName) {
		// A null or empty name returns false without asking the PackageManager.
		if (packageName == null || "".equals(packageName))
			return false;
		PackageInfo info = null;
		try {
			info = mcontext.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, e.toString());
			info = null;
		}
		return info == null ? false : true;
	}

}
