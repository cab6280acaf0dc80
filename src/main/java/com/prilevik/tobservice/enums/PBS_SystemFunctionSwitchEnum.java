/*
 * Lists system function switches, each carrying an int index, and lets a switch travel through an
 * Android Parcel as that int. Every index equals the constant's declaration position, 0 through
 * 22. That is what lets createFromParcel look the value up in values().
 */
package com.prilevik.tobservice.enums;

import android.os.Parcel;
import android.os.Parcelable;

public enum PBS_SystemFunctionSwitchEnum implements Parcelable{
	SFS_USB(0),
	SFS_AUTOSLEEP(1),
	SFS_SCREENON_CHARGING(2),
	SFS_OTG_CHARGING(3),
	
	SFS_RETURN_MENU_IN_2DMODE(4),
	SFS_COMBINATION_KEY(5),
	
	SFS_CALIBRATION_WITH_POWER_ON(6),
	SFS_SYSTEM_UPDATE(7),
	SFS_CAST_SERVICE(8),
	SFS_EYE_PROTECTION(9),
	SFS_SECURITY_ZONE_PERMANENTLY(10),
	SFS_GLOBAL_CALIBRATION(11),
	SFS_Auto_Calibration(12),
	SFS_USB_BOOT(13),
	
	//pvr ui control
	SFS_VOLUME_UI(14),
	SFS_CONTROLLER_UI(15),
	SFS_NAVGATION_SWITCH(16),
	SFS_SHORTCUT_SHOW_RECORD_UI(17),
	
	SFS_SHORTCUT_SHOW_FIT_UI(18),
	SFS_SHORTCUT_SHOW_CAST_UI(19),
	SFS_SHORTCUT_SHOW_CAPTURE_UI(20),	
	SFS_STOP_MEM_INFO_SERVICE(21),
	
	/**
	 * Add new constants at the end with the next index, because the parcel form is read back as a
	 * position in values().
	 */
	SFS_USB_FORCE_HOST(22);

	
	private int index;
	private PBS_SystemFunctionSwitchEnum(int index){
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
	
	private PBS_SystemFunctionSwitchEnum(Parcel in) {   
		index = in.readInt();
	   }  
	   @Override  
	   public int describeContents() {   
	    return 0;  
	   }  
	   @Override  
	   public void writeToParcel(Parcel dest, int flags) {   
	    dest.writeInt(index);  
	   } 
	   public static final Parcelable.Creator<PBS_SystemFunctionSwitchEnum> CREATOR= new Parcelable.Creator<PBS_SystemFunctionSwitchEnum>() {   
	    @Override  
	    public PBS_SystemFunctionSwitchEnum createFromParcel(Parcel in) {   
	     // The int written by writeToParcel is the index, read here as an ordinal. For example, 5
	     // returns SFS_COMBINATION_KEY, while -1 or 23 returns null.
	     int ordinal = in.readInt();
	     PBS_SystemFunctionSwitchEnum[] values = PBS_SystemFunctionSwitchEnum.values();
	     if (ordinal < 0 || ordinal >= values.length) {
	      return null;
	     }
	     return values[ordinal];    
	    } 

	    @Override   
	    public PBS_SystemFunctionSwitchEnum[] newArray(int size) {   
	     return new PBS_SystemFunctionSwitchEnum[size];   
	    }  
	   };  
	   /**
	    * Enum constants are single shared instances, so this changes index for every user of the
	    * constant.
	    */
	   public void readFromParcel(Parcel in) {   
	    index = in.readInt();   
	   }   
	}
