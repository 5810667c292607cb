/*
 * Reports loss of connectivity to one listener. getInstance keeps one receiver per application
 * context and registers it for connectivity changes. Each broadcast runs checkNetworkState, which
 * calls the listener only when there is no active network or it is not connected.
 */
package kr.co.misavia.lib.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
	private static NetworkBroadcastReceiver instance;
	private Context context;
	private OnFinishListener mOnFinishListener;

	public interface OnFinishListener {
		public void onFinish();
	}

	public static NetworkBroadcastReceiver getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A different application context gets a fresh receiver, which is registered again.
		if (instance == null || instance.context != app) {
			instance = new NetworkBroadcastReceiver();
			instance.context = app;
			app.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		return instance;
	}

	public void setOnFinishListener(OnFinishListener listener) {
		mOnFinishListener = listener;
	}

	/**
	 * Static, so it relies on the instance built by getInstance and on a listener set on it.
	 */
	public static void checkNetworkState(Context context) {
		NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			instance.mOnFinishListener.onFinish();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		checkNetworkState(context);
	}
}
