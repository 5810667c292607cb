/*
 * Obtains a push registration id once, then tells the subclass that step is over. onCreate skips
 * registration when an id is already stored in this class's preferences; otherwise it registers on
 * a worker thread and stores the id. Both paths end in endRegist on the UI thread.
 */
package kr.co.misavia.lib.gcm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import kr.co.gooroo.letcargo.R;

public class GCMActivity extends Activity {
	public interface OnEndRegistGCM {
		public void OnEndRegist();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = getSharedPreferences(GCMActivity.class.getSimpleName(), MODE_PRIVATE);
		if (prefs.contains("registration_id")) {
			endRegist();
			return;
		}
		new Thread(() -> {
			try {
				prefs.edit().putString("registration_id", GoogleCloudMessaging.getInstance(this)
						.register(getString(R.string.gcm_sender_id))).commit();
			} catch (IOException e) {
				Log.e("GCM", "registration failed", e);
			}
			// Runs after a failed registration too, so the subclass still continues; no id is
			// stored then, so the next onCreate tries again.
			runOnUiThread(this::endRegist);
		}).start();
	}

	private void endRegist() {
		// Only subclasses implementing OnEndRegistGCM are notified, and not once the activity is
		// destroyed.
		if (this instanceof OnEndRegistGCM && !isDestroyed())
			((OnEndRegistGCM) this).OnEndRegist();
	}
}
