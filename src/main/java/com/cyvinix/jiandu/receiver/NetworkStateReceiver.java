/*
 * Shows a long toast each time this receiver gets a broadcast, describing the current connection.
 * It reads the active network from the connectivity service, reports a lost connection when there
 * is none, and otherwise names Wi-Fi or mobile data.
 */
package com.cyvinix.jiandu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectionManager.getActiveNetworkInfo();

		// A null NetworkInfo means there is no active network, so both of these cases get the
		// disconnect message and stop here.
		if (activeNetInfo == null || !activeNetInfo.isConnected()) {
			Toast.makeText(context, "简读提醒您：网络连接中断", Toast.LENGTH_LONG).show();
			return;
		}

		String netStatus = "";
		// For any type other than Wi-Fi or mobile, netStatus stays empty.
		switch (activeNetInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				netStatus = "简读提醒您：当前已连接到WIFI网络";
				break;
			case ConnectivityManager.TYPE_MOBILE:
				netStatus = "简读提醒您：当前已连接到移动网络";
				break;
			default:
				break;
		}

		Toast.makeText(context, netStatus, Toast.LENGTH_LONG).show();
	}
}
