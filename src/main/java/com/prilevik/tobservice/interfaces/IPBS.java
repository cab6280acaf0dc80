package com.prilevik.tobservice.interfaces;

import com.prilevik.tobservice.enums.PBS_DeviceControlEnum;
import com.prilevik.tobservice.enums.PBS_HomeEventEnum;
import com.prilevik.tobservice.enums.PBS_HomeFunctionEnum;
import com.prilevik.tobservice.enums.PBS_PackageControlEnum;
import com.prilevik.tobservice.enums.PBS_PowerOnOffLogoEnum;
import com.prilevik.tobservice.enums.PBS_ScreenOffDelayTimeEnum;
import com.prilevik.tobservice.enums.PBS_SleepDelayTimeEnum;
import com.prilevik.tobservice.enums.PBS_SwitchEnum;
import com.prilevik.tobservice.enums.PBS_SystemFunctionSwitchEnum;
import com.prilevik.tobservice.enums.PBS_SystemInfoEnum;
import com.prilevik.tobservice.enums.PBS_USBConfigModeEnum;
import com.prilevik.tobservice.enums.PBS_VideoPlayMode;
import com.prilevik.tobservice.enums.PBS_WifiDisplayModel;

/**
 * This is the operation set of the tobservice. Most of the asynchronous calls report their result
 * through the callback objects passed in.
 */
public interface IPBS{
	/**
	 * 释放WakeLock
	 */
	void pbsReleaseWakeLock();
	/**
	 * 持有WakeLock
	 */
	void pbsAcquireWakeLock();
	/**
	 * 点亮屏幕
	 */
	void pbsScreenOn();
	/**
	 * 关闭屏幕
	 */
	void pbsScreenOff();
	/**
	 * 冻结屏幕
	 * @param freeze
	 */
	void pbsFreezeScreen(boolean freeze);
	/*
	 * property start
	 */
	/**
	 * 设置Home键功能
	 * @param event 按键事件
	 * @param function 按键功能
	 * @param callback 结果回调
	 */
	void pbsPropertySetHomeKey(PBS_HomeEventEnum event, PBS_HomeFunctionEnum function, IBoolCallback callback);
	/**
	 * 设置Home键功能，可指定用户和目标组件
	 * @param event
	 * @param function
	 * @param callback
	 */
	void pbsPropertySetHomeKeyAll(PBS_HomeEventEnum event, PBS_HomeFunctionEnum function, int userId, String destPackageName, String destClassName, IBoolCallback callback);
	/**
	 * 设置开关机logo
	 * @param bootLogo logo类型
	 * @param callback 结果回调
	 */
	void pbsPropertySetPowerOnOffLogo(PBS_PowerOnOffLogoEnum bootLogo, String autoDelete, int second, IBoolCallback callback);
	
	/**
	 * 设置屏幕关闭延时
	 * @param delay
	 */
	void pbsPropertySetScreenOffDelay(PBS_ScreenOffDelayTimeEnum delay, IIntCallback callback);
	
	/**
	 * 设置休眠延时
	 * @param delayTime
	 */
	void pbsPropertySetSleepDelay(PBS_SleepDelayTimeEnum delayTime);
	/**
	 * 禁用电源键短按/长按
	 * @param disableShortPress
	 * @param disableLongPress
	 */
	void pbsPropertyDisablePowerKey(boolean disableShortPress, boolean disableLongPress, IIntCallback callback);
	
	/*
	 * property end.
	 */
	
	void pbsControlSetPowerOffWithUSBCable(PBS_SwitchEnum enable, int second);

	/**
	 * 通过 <code>com.prilevik.tobservice.enums.PBS_SystemInfoEnum<code>获取设备信息
	 * @param systemInfoEnum 设备系统信息
	 * @return 对应的设备信息
	 */
	String pbsStateGetDeviceInfo(PBS_SystemInfoEnum systemInfoEnum, int feq);
	/**
	 * 获取各Cpu占用率
	 * @return 对应的Cpu占用率
	 */
	float[] pbsGetCpuUsages();
	/**
	 * 获取设备温度
	 * @param sensorType
	 * @param index
	 */
	float[] pbsGetDeviceTemperatures(int sensorType, int index);
	/*
	 * package manager start
	 */
	/**
	 * 获取大空间切换状态，通过回调返回
	 */
	void pbsGetSwitchLargeSpaceStatus(IStringCallback callback, int packageName);
	/**
	 * 保存大空间地图
	 */
	boolean pbsSaveLargeSpaceMaps(int packageName);
	/**
	 * 切换大空间场景
	 */
	void pbsSwitchLargeSpaceScene(IBoolCallback callback,  boolean toLargeSpaceOrNot, int packageName);
	/**
	 * App控制
	 * @param packageOptions 控制选项
	 * @param callback 结果回调
	 */
	void pbsControlAPPManger(PBS_PackageControlEnum packageOptions, 
			String groupTitle, int feq, IIntCallback callback);
	/**
	 * 按pid或包名强制关掉App
	 */
	void pbsKillAppsByPidOrPackageName(int[] pids, String[] packageNames, int feq);
	/**
	 * 关掉白名单以外的后台App
	 */
	void pbsKillBackgroundAppsWithWhiteList(String[] packageNamesWhiteList, int feq);
	/**
	 * 设置App保活
	 * @param packageName
	 */
	void pbsAppKeepAlive(String packageName, boolean keepAlive, int feq);
	/**
	 * 设置App为Home
	 */
	void pbsAppSetAPPAsHome(String launcher, String destPackageName, int feq);
	/**
	 * 设置App为Home
	 * @param launcher
	 */
	void pbsAppSetAPPAsHomeTwo(PBS_SwitchEnum launcher, String destPackageName);
	
	/**
	 * 重置所有按键为默认
	 */
	void pbsResetAllKeyToDefault(IBoolCallback callback);
	/*
	 * package manager end.
	 */
	
	
	/*
	 * USB start
	 */
	/**
	 * USB Host和Device转换
	 * @param configModeEnum USB device和Host切换类型。
	 */
	void pbsSwitchSetUsbConfigurationOption(PBS_USBConfigModeEnum configModeEnum, int feq);
	/**
	 * 系统功能开关
	 * @param systemFunctionSwithEnum 功能选项
	 * @param value 开关
	 */
	void pbsSwitchSystemFunction(PBS_SystemFunctionSwitchEnum systemFunctionSwithEnum, PBS_SwitchEnum value, int feq);  
	/*
	 * USB end.
	 */
	
	
	/*
	 * pvr player start
	 */
	/**
	 * 打开视频播放器
	 * @param playerName 
	 */
	void pbsPlayerOpenPlayer(String playerName);
	/**
	 * Stops the player named by playerName.
	 */
	void pbsPlayerStopPlayer(String playerName);
	/**
	 * A switch value that controls whether the launcher is finished when playback completes.
	 */
	void pbsPlayerPlayCompleteFinishLauncher(PBS_SwitchEnum pbs_SwitchEnum);
	/**
	 * A switch value that shows or hides the player control UI.
	 */
	void pbsPlayerSetControlUI(PBS_SwitchEnum pbs_SwitchEnum);
	/**
	 * The loop flag sets whether a jump across the multi-video list wraps around.
	 */
	void pbsPlayerSetMultiVideoJump(boolean loop);
	/**
	 * 设置多视频播放列表
	 */
	void pbsPlayerSetMultiVideoList(String videoPaths, IIntCallback updateUICallback);

	/**
	 * 设置多视频循环
	 */
	void pbsPlayerSetMultiVideoLoop(PBS_SwitchEnum pbs_SwitchEnum);
	/**
	 * 续播视频文件
	 */
	void pbsPlayerContinuePlay(String currentVideoPath);
	/**
	 * 暂停视频播放
	 */
	void pbsPlayerPause(String currentVideoPath);

	/**
	 * 视频跳转控制
	 * @param msec 指定视频需要跳转的时间
	 */
	void pbsPlayerSeekVideo(long msec);
	
	/**
	 * 获取视频当前播放进度，通过回调返回
	 */
	void pbsPlayerGetCurProgress(String packageName, ILongCallback callback);
	
	/**
	 * 获取视频总时长，通过回调返回
	 */
	void pbsPlayerGetDuration(String packageName, ILongCallback callback);
	
	/**
	 * 获取当前播放状态，通过回调返回
	 */
	void pbsPlayerGetCurPlayState(IIntCallback callback);
	
	/**
	 * 设置单视频循环
	 */
	void pbsPlayerSetSingleVideoLoop(PBS_SwitchEnum pbs_SwitchEnum);
	/**
	 * 设备重新居中
	 */
	void pbsPlayerDeviceRecenter();
	
	/**
	 * 准备打开视频文件
	 */
	void pbsPlayerPrepare(String currentVideoPath);
	/**
	 * 设置播放模式
	 */
	void pbsPlayerSetPlayerMode(PBS_VideoPlayMode pbsVideoPlayMode);
	/*
	 * pvr player end.
	 */
	
	/*
	 * system Controller start
	 */
	
	
	/**
	 * 写配置文件到/data/local
	 * @param configNameAlias 配置名
	 * @param callback 回调
	 */
	void pbsWriteConfigFileToDataLocal(String configNameAlias, String configData, IBoolCallback callback);
	/**
	 * 截屏
	 */
	void pbsCapture();
	/**
	 * 录制
	 */
	void pbsRecord();
	/**
	 * 设备控制
	 * @param pbs_DeviceControlEnum 设备控制选项
	 */
	void pbsControlSetDeviceAction(PBS_DeviceControlEnum pbs_DeviceControlEnum, IIntCallback callback);
	/**
	 * 设置指定WiFi名称和密码
	 */			
	void pbsControlSetAutoConnectWIFI(String SSID, String PWD, int pwdType, 
			IBoolCallback callback);
	/**
	 * 设置指定WiFi名称和密码，并通过回调返回错误码
	 */
	void pbsControlSetAutoConnectWIFIWithErrorCodeCallback(String SSID, String PWD, int pwdType, 
			IIntCallback callback);
	/**
	 * 清除指定设置的WiFi的名称和密码
	 */
	void pbsControlClearAutoConnectWIFI(IBoolCallback callback);
	/*
	 * system Controller end.
	 */
	
	
	/*
	 * wifi display start
	 */
	
	/**
	 * 用來扫描WiFiDisplay
	 */
	void pbsStartScan();
	// Stop scanning for wifi displays.
	void pbsStopScan();
	
	// Gets the wifi display that is currently connected, if any.
	PBS_WifiDisplayModel pbsGetConnectedWD();
	
	// Connects to a wifi display.
	void pbsConnectWifiDisplay(PBS_WifiDisplayModel display);

	// Disconnects from a wifi display.
	void pbsDisConnectWifiDisplay();

	// Renames a wifi display.
	void pbsRenameWifiDisplay(String address, String alias);

	// Forgets a previously remembered wifi display.
	void pbsForgetWifiDisplay(String address);
	/**
	 * 强制更新掃描到WiFiDisplay对象到Ui
	 */
	void pbsUpdateWifiDisplays();
	
	/**
	 * @param callback, model返回给Ui
	 */
	void pbsSetWDModelsCallback(IWDModelsCallback callback);
	/**
	 * @param callback, json返回给Ui
	 */
	void pbsSetWDJsonCallback(IWDJsonCallback callback);
	/**
	 * 打開Miracast
	 */
	void pbsOpenMiracast();
	/**
	 * 關閉Miracast
	 */
	void pbsCloseMiracast();
	/**
	 * 查詢Miracast開關狀態
	 */
	boolean pbsIsMiracastOn();
	/*
	 * wifi display end.
	 */
	
    void pbsDisableBackKey();
	/**
	 * Undoes pbsDisableBackKey.
	 */
	void pbsEnableBackKey();
	/**
	 * Disables the volume key. pbsEnableVolumeKey undoes this.
	 */
	void pbsDisableVolumeKey();
	void pbsEnableVolumeKey();
	/**
	 * Disables the enter key. pbsEnableEnterKey undoes this.
	 */
	void pbsDisableEnterKey();
	void pbsEnableEnterKey();
	
	/**
	 * 导出地图
	 */
	void pbsExportMaps(IBoolCallback callback, int eglVersion);
	/**
	 * 导入地图
	 */
	void pbsImportMaps(IBoolCallback callback, int eglVersion);

}
