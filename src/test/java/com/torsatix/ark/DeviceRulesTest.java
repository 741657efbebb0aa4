/*
 * Checks, off any device, how DeviceHelper packs battery level, wifi signal and network type into
 * one status-bar int, and how it maps telephony subtypes to its own mobile type codes. Each test
 * sets values on one helper and reads the derived value back.
 */
package com.torsatix.ark;

import android.telephony.TelephonyManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** DeviceHelper's rules, on the plain JVM: how the status bar facts are packed for the engine. */
public class DeviceRulesTest {
	private final DeviceHelper device = DeviceHelper.createInstance();

	@Test
	public void statusBarInfoPacksBatteryAndWifiOrMobile() {
		device.setBatteryLevel(80);
		device.setWifiLevel(3);
		device.setNetworkType(DeviceHelper.TYPE_WIFI);
		device.setMobileType(TelephonyManager.NETWORK_TYPE_LTE);
		device.mHasWifi = true;
		// Battery sits from bit 16 up, wifi level in bits 8 to 15 and the type in the low byte: 80
		// and 3 give 5242880 + 768 + TYPE_WIFI.
		assertEquals((80 << 16) + (3 << 8) + DeviceHelper.TYPE_WIFI, device.getStatusBarInfo());
		device.mHasWifi = false;
		// Without wifi, the wifi level is left out, even though it is still set, and the low byte
		// holds the mobile type derived from LTE.
		assertEquals((80 << 16) + DeviceHelper.TYPE_MOBILE_4G, device.getStatusBarInfo());
	}

	@Test
	public void mobileTypeGroups() {
		// Each row holds the expected DeviceHelper code first, then every subtype that must map to
		// it.
		int[][] groups = {
				{DeviceHelper.TYPE_MOBILE_2G, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
						TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN},
				{DeviceHelper.TYPE_MOBILE_3G, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
						TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA,
						TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP,
						TelephonyManager.NETWORK_TYPE_EHRPD},
				{DeviceHelper.TYPE_MOBILE_4G, TelephonyManager.NETWORK_TYPE_LTE},
				{DeviceHelper.TYPE_MOBILE_NONE, TelephonyManager.NETWORK_TYPE_UNKNOWN, TelephonyManager.NETWORK_TYPE_NR}};
		for (int[] group : groups) {
			// Starts at 1 to skip the expected code in slot 0.
			for (int i = 1; i < group.length; i++) {
				device.setMobileType(group[i]);
				assertEquals("subtype " + group[i], group[0], device.getMobileType());
			}
		}
	}
}
