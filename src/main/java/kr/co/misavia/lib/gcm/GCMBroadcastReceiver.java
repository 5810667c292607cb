/*
 * Turns a received push into a page to open: the code and url extras go into MainActivity's
 * preferences, then MainActivity is brought up to read them.
 */
package kr.co.misavia.lib.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.misavia.lib.view.MainActivity;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE).edit()
				.putString("MainFragment.EXTRA_CODE", intent.getStringExtra("code"))
				.putString("MainFragment.EXTRA_URL", intent.getStringExtra("url")).commit();
		// A receiver's context needs NEW_TASK to start an activity; SINGLE_TOP hands the intent to
		// an instance already on top instead of stacking another.
		context.startActivity(new Intent(context, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
