/*
 * Static network helpers. checkEnable reports whether an active, available connection exists.
 * getLocalIpAddress returns the device's IPv4 address: when Wi-Fi is on it reads the address from
 * Wi-Fi info and formats it with int2ip, and otherwise it scans the network interfaces.
 */
package com.evvitor.zzwsmobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetWorkUtil {
	/**
	 * 去网络判断
	 */
	public static boolean checkEnable(Context paramContext) {
        boolean available = false;
        NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable()))
            available = true;
        return available;
	}

	/**
	 * 将wifi连接状态下获取的整型ip转换为点分格式
	 * 
	 * @param ipInt
	 * @return
	 */
	public static String int2ip(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	/**
	 * 获取手机本地ip
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalIpAddress(Context context) {

		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			if (!wifiManager.isWifiEnabled()) {
				// Returns the first non-loopback IPv4 address found, in interface enumeration
				// order.
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()
								&& (inetAddress instanceof Inet4Address)) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			} else {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int i = wifiInfo.getIpAddress();
				return int2ip(i);
			}
		} catch (Exception ex) {
			return null;
		}
		return null;

	}
}
