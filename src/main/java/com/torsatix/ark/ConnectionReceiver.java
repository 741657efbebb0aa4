/*
 * Handles connectivity broadcasts by writing the current network type, and for mobile networks its
 * subtype, into the shared DeviceHelper instance. The ConnectivityManager is looked up on the
 * first broadcast and reused for later ones.
 */
package com.torsatix.ark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionReceiver extends BroadcastReceiver {

	/**
	 * Same object that DeviceHelper.createInstance returns everywhere, so updates made here show
	 * up in its getStatusBarInfo.
	 */
	private DeviceHelper mDevice = DeviceHelper.createInstance();
	private ConnectivityManager mConnectivityManager;
	public ConnectionReceiver(){
		mConnectivityManager = null;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(mConnectivityManager == null){
			// If the service lookup returns null, this broadcast is ignored and the lookup is
			// retried on the next one.
			mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		}
		if(mConnectivityManager != null){
        NetworkInfo netInfo =mConnectivityManager.getActiveNetworkInfo();  
        // With no active network the type goes back to TYPE_NO_NETWORK; a type other than Wi-Fi
        // or mobile updates nothing.
        if(netInfo!=null){  
            if(netInfo.getType()==ConnectivityManager.TYPE_WIFI){  
            	mDevice.setNetworkType(DeviceHelper.TYPE_WIFI);
            }  
            else if(netInfo.getType()==ConnectivityManager.TYPE_MOBILE)  
            {
            	mDevice.setNetworkType(DeviceHelper.TYPE_MOBILE);
            	// getSubtype gives a TelephonyManager network type, which setMobileType reduces to
            	// a 2G, 3G or 4G code.
            	mDevice.setMobileType(netInfo.getSubtype());
            }  
        } 
        else {
        	mDevice.setNetworkType(DeviceHelper.TYPE_NO_NETWORK);
        }
        }

	}
}
