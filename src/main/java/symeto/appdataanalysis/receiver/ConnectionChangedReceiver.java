/*
 * Reacts to network-change broadcasts. It asks NetStatus for the current network type, and -1
 * means no usable network, so nothing happens. For any other type it logs which kind of connection
 * came back and then posts message 1 to the PassParameterTools handler.
 */
package symeto.appdataanalysis.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import symeto.appdataanalysis.entity.PassParameterTools;
import symeto.appdataanalysis.util.MyLog;
import symeto.appdataanalysis.util.NetStatus;

/**
 * 网络变更广播
 */
public class ConnectionChangedReceiver extends BroadcastReceiver {
	public ConnectionChangedReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int networkType = NetStatus.getAPNType(context);

		// Types other than 1 and 2 all fall into the last branch and are logged as the third kind.
		if (-1 != networkType) {
			if (1 == networkType) {
				MyLog.e("", "恢复WIFI网络");
				// WIFI连接
			} else if (2 == networkType) {
				// CMWAP连接
				MyLog.e("", "恢复CMWAP网络");
			} else {
				// CMNET连接
				MyLog.e("", "恢复CMNET网络");
			}
			PassParameterTools passparmtools = PassParameterTools
					.getInstance(context);
			// An empty message with what = 1 is sent on every reconnection, whatever the network
			// type.
			passparmtools.hanlder.sendEmptyMessage(1);
		}
	}

}
