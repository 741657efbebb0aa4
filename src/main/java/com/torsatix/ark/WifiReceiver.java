/*
 * Handles three Wi-Fi broadcasts that update the shared DeviceHelper. A state change can only
 * clear the connected flag, a network-state change sets it from the connection, and an RSSI change
 * updates the level. After any of these, while the flag is set, the receiver rereads the live
 * connection for level, address and MAC, and marks the network type as Wi-Fi.
 */
package com.torsatix.ark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Keeps the shared DeviceHelper's Wi-Fi facts: whether it is connected, its signal level (0-4),
 * address, MAC and the network type.
 */
public class WifiReceiver extends BroadcastReceiver {
	private static final int LEVELS = 5;

	@Override
	public void onReceive(Context context, Intent intent) {
		DeviceHelper device = DeviceHelper.createInstance();
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// Any state but enabled clears the flag, including unknown when the extra is missing.
			// Turning Wi-Fi on does not set the flag; that waits for a network-state broadcast.
			if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN) != WifiManager.WIFI_STATE_ENABLED) {
				device.mHasWifi = false;
			}
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			device.mHasWifi = info != null && info.isConnected();
		} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
			// A missing extra falls back to -127, which maps to the lowest level, 0.
			device.setWifiLevel(WifiManager.calculateSignalLevel(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -127), LEVELS));
		}
		if (device.mHasWifi) {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			if (info != null) {
				// When connected, this replaces the level set from the broadcast with one taken
				// from the connection's current RSSI.
				device.setWifiLevel(WifiManager.calculateSignalLevel(info.getRssi(), LEVELS));
				device.setWifiAddress(info.getIpAddress());
				device.setMacAddress(info.getMacAddress());
			}
			device.setNetworkType(DeviceHelper.TYPE_WIFI);
		}
	}
}
