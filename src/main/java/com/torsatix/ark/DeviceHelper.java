/*
 * Keeps one process-wide record of device status: battery level, Wi-Fi level and address, MAC
 * address, network type and mobile generation. Broadcast receivers attached by registerReceivers
 * fill in this record. getStatusBarInfo packs part of the state into a single int.
 * registerReceivers registers on appGame.This and stores each receiver in a field, so call it once
 * and pair it with unregisterReceivers; a second call overwrites the stored receivers.
 */
package com.torsatix.ark;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class DeviceHelper {
	public static final String STATUS_BAR_INFO = "status_bar_info";
	/**
	 * Network types 0 to 2 and mobile generations 0, 3, 4 and 5 both land in the low byte of
	 * getStatusBarInfo. TYPE_NO_NETWORK and TYPE_MOBILE_NONE therefore read the same there.
	 */
	public static final int TYPE_NO_NETWORK = 0;
	public static final int TYPE_MOBILE = 1;
	public static final int TYPE_WIFI = 2;
	public static final int TYPE_MOBILE_3G = 4;
	public static final int TYPE_MOBILE_4G = 5;
	public static final int TYPE_MOBILE_2G = 3;
	public static final int TYPE_MOBILE_NONE = 0;
	
	/**
	 * Created when the class loads; the constructor is private, so this is the only instance.
	 */
	private static DeviceHelper mHelper = new DeviceHelper();

	private BatteryReceiver mBatteryReceiver = null;
	private WifiReceiver mWifiReceiver = null;
	private ConnectionReceiver mConnectionReceiver = null;
	private int mBatteryLevel = 0;
	private int mWifiLevel = 0;
	private String mWifiAddress = "";
	private String mMacAddress = "";
	/**
	 * Public and never set inside this class; it decides which value getStatusBarInfo puts in the
	 * low byte.
	 */
	public boolean mHasWifi = false;
	private int mNetworkType = TYPE_NO_NETWORK; 
	private int mMobileType = TYPE_MOBILE_NONE; 
	
	private DeviceHelper() {
	}

	public static DeviceHelper createInstance() {

		return mHelper;
	}

	/**
	 * Takes the lowest byte as the first octet. For example, 0x0100A8C0 gives 192.168.0.1. Masking
	 * each shifted value with 0xff removes sign extension for negative addresses.
	 */
	public static String intToIp(int address) {  
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "."  
                + (address >> 24 & 0xff);  
    }  

	/**
	 * Registers three receivers: a battery receiver, a Wi-Fi receiver for signal, state and
	 * network changes, and a ConnectionReceiver for general connectivity. Each receiver updates
	 * this singleton.
	 */
	public void registerReceivers() {
		// Battery
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		mBatteryReceiver = new BatteryReceiver();
		appGame.This.registerReceiver(mBatteryReceiver, filter);

		// WIFI
		filter = new IntentFilter();
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mWifiReceiver = new WifiReceiver();
		appGame.This.registerReceiver(mWifiReceiver, filter);
		
		filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);  
        mConnectionReceiver   = new ConnectionReceiver();  
		appGame.This.registerReceiver(mConnectionReceiver, filter);
	}

	/**
	 * Each field is cleared after unregistering, so a repeat call, or a call before
	 * registerReceivers, does nothing.
	 */
	public void unregisterReceivers() {
		if (mBatteryReceiver != null) {
			appGame.This.unregisterReceiver(mBatteryReceiver);
			mBatteryReceiver = null;
		}
		if (mWifiReceiver != null) {
			appGame.This.unregisterReceiver(mWifiReceiver);
			mWifiReceiver = null;
		}
		if (mConnectionReceiver != null) {
			appGame.This.unregisterReceiver(mConnectionReceiver);
			mConnectionReceiver = null;
		}
	}

	/**
	 * Battery level goes in bits 16 and up. With Wi-Fi, the Wi-Fi level goes in bits 8 to 15 and
	 * the network type in the low byte; without Wi-Fi, only the mobile generation goes in the low
	 * byte. For example, battery 80, Wi-Fi level 3 and TYPE_WIFI give 5242880 + 768 + 2 = 5243650.
	 * The parts are added, not masked, so a Wi-Fi level above 255 would run into the battery bits.
	 */
	public int getStatusBarInfo() {

		int aResult = mBatteryLevel << 16;
		if(mHasWifi){
			aResult += mWifiLevel << 8;
			aResult += mNetworkType;
		}
		else{
			// Without Wi-Fi the Wi-Fi level is left out; for example, battery 80 on 3G gives
			// 5242880 + 4 = 5242884.
			aResult +=  mMobileType;
		}
		 
		return aResult;
	}

	public void setBatteryLevel(int level) {
		mBatteryLevel = level;
	}

	public int getBatteryLevel() {
		return mBatteryLevel;
	}

	public void setWifiLevel(int level) {
		mWifiLevel = level;
	}

	public int getWifiLevel() {
		return mWifiLevel;
	}

	public void setWifiAddress(int ipAddress) {
		mWifiAddress = intToIp(ipAddress);
	}
	public String getWifiAddress(){
		return mWifiAddress;
	}

	public void setMacAddress(String macAddress) {
		mMacAddress = macAddress;
	}

	public String getMacAddress() {
		return mMacAddress;
	}
	
	public void setNetworkType(int type) {
			mNetworkType = type;
	}

	public int getNetworkType() {
		synchronized (this) {
			return mNetworkType;
		}
	}
	
	public int getMobileType() {
		synchronized (this) {
			return mMobileType;
		}
	}
	
	/**
	 * Maps a TelephonyManager network type to TYPE_MOBILE_2G, 3G or 4G. For example,
	 * NETWORK_TYPE_LTE sets 5 and NETWORK_TYPE_UMTS sets 4.
	 */
	public void setMobileType(int networkType) {
		switch(networkType){
	    case TelephonyManager.NETWORK_TYPE_EVDO_0: 
	    	mMobileType = TYPE_MOBILE_3G;
	      break;  
    case TelephonyManager.NETWORK_TYPE_EVDO_A: 
    	
    	mMobileType = TYPE_MOBILE_3G;
      break;  
    case TelephonyManager.NETWORK_TYPE_HSDPA: 
  
    	mMobileType = TYPE_MOBILE_3G;
      break;  
    case TelephonyManager.NETWORK_TYPE_HSPA: 
    	mMobileType = TYPE_MOBILE_3G;
      break;  
    case TelephonyManager.NETWORK_TYPE_HSUPA: 
    	mMobileType = TYPE_MOBILE_3G;
      break;  
    case TelephonyManager.NETWORK_TYPE_UMTS:
    	mMobileType = TYPE_MOBILE_3G;
      break;  
    case TelephonyManager.NETWORK_TYPE_EHRPD:
    	mMobileType = TYPE_MOBILE_3G;
      break;  
    case TelephonyManager.NETWORK_TYPE_EVDO_B:
    	mMobileType = TYPE_MOBILE_3G;
      break;  
    case TelephonyManager.NETWORK_TYPE_HSPAP:
    	mMobileType = TYPE_MOBILE_3G;
      break;  
    case TelephonyManager.NETWORK_TYPE_IDEN:
    	mMobileType = TYPE_MOBILE_2G;
      break;  
    // LTE is the only subtype treated as 4G.
    case TelephonyManager.NETWORK_TYPE_LTE:
    	mMobileType = TYPE_MOBILE_4G;
      break;
    case TelephonyManager.NETWORK_TYPE_GPRS: 

    	mMobileType = TYPE_MOBILE_2G;
      break;  
    case TelephonyManager.NETWORK_TYPE_CDMA: 
    	mMobileType = TYPE_MOBILE_2G;
      break;  
    case TelephonyManager.NETWORK_TYPE_EDGE: 

    	mMobileType = TYPE_MOBILE_2G;
      break;  
    case TelephonyManager.NETWORK_TYPE_1xRTT: 
    	mMobileType = TYPE_MOBILE_2G;
      break;  
    // UNKNOWN and any subtype not listed reset the value to TYPE_MOBILE_NONE instead of keeping
    // the previous one.
    case TelephonyManager.NETWORK_TYPE_UNKNOWN: 
    default:
     	mMobileType = TYPE_MOBILE_NONE;
      break;  
		}
		
	}

}
