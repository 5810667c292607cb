/*
 * Hosts one fragment container that shows an optional splash and then swaps in MainFragment,
 * handing it any pending push code and URL kept in this class's SharedPreferences. endSplash,
 * OnEndRegist and onNewIntent all lead to the two startMainFragment overloads; the boolean flags
 * decide whether a call may proceed. Keyboard visibility, key presses, back presses and activity
 * results are forwarded to listeners that other code installs through the setters. A
 * network-disconnect callback registered in onCreate finishes the activity.
 */
package kr.co.misavia.lib.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import kr.co.gooroo.letcargo.R;
import kr.co.misavia.lib.gcm.GCMActivity;
import kr.co.misavia.lib.internet.NetworkBroadcastReceiver;

public class MainActivity extends GCMActivity implements GCMActivity.OnEndRegistGCM {
	final static String TAG = "dev";
	SharedPreferences prefs;
	private SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener mKeyboardEvent;
	private View.OnKeyListener mOnKeyListener;
	private OnActivityResult mOnActivityResult;
	
	private boolean isEndSplash = false;
	private boolean isEndRegistGCM = false;
	/**
	 * Set once the main fragment has first been started; after that, any later
	 * startMainFragment(boolean) call goes ahead even when its argument is false.
	 */
	private boolean isStartMainActivity = false;
	
	/**
	 * -1 means no splash; onCreate reads this, so setCustomSplashLayout must run before
	 * super.onCreate to have an effect.
	 */
	private int custom_splash_layout = -1;

	private NetworkBroadcastReceiver.OnFinishListener mNetworkDisconnectedListener = new NetworkBroadcastReceiver.OnFinishListener() {
		
		@Override
		public void onFinish() {
			Log.e(TAG, "network disconnect event");
			MainActivity.this.finish();
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Log.e(TAG, "onCreate()");
		
		setContentView(R.layout.activity_main);

		NetworkBroadcastReceiver.getInstance(this)
		.setOnFinishListener(mNetworkDisconnectedListener);
		
		
		SoftKeyboardHandledLinearLayout mainView = findViewById(R.id.container);
		// Relays the layout's soft-keyboard events to whatever listener is current, so
		// setOnKeyboardEvent can be called or replaced after onCreate.
		mainView.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener() {

			@Override
			public void onSoftKeyboardShow() {
				if (mKeyboardEvent != null) {
					mKeyboardEvent.onSoftKeyboardShow();
				}
			}

			@Override
			public void onSoftKeyboardHide() {
				if (mKeyboardEvent != null) {
					mKeyboardEvent.onSoftKeyboardHide();
				}
			}
		});
		
				// Without a custom layout the splash step is skipped and the main fragment starts
				// at once.
				if (custom_splash_layout == -1)
					endSplash();
				else
					startSplash();
		
	}

	public void setOnKeyboardEvent(SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener listener) {
		mKeyboardEvent = listener;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A hardware keyboard being attached or detached is reported through the same show and
		// hide callbacks as the soft keyboard.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			if (mKeyboardEvent != null) {
				mKeyboardEvent.onSoftKeyboardShow();
			}
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			if (mKeyboardEvent != null) {
				mKeyboardEvent.onSoftKeyboardHide();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// Pending push values are read here and passed on even when they are empty strings.
		String url = getSharedPreferences(MainActivity.class.getSimpleName(),
				MODE_PRIVATE).getString(
				"MainFragment.EXTRA_URL", "");
		String code = getSharedPreferences(MainActivity.class.getSimpleName(),
				MODE_PRIVATE).getString(
				"MainFragment.EXTRA_CODE", "");

		startMainFragment(code, url);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void setCustomSplashLayout(int splash_layout_id){
		custom_splash_layout = splash_layout_id;
	}
	
	@SuppressLint("CommitTransaction")
	private void startSplash() {
		getFragmentManager().beginTransaction()
				.add(R.id.container_fragment, new SplashFragment(custom_splash_layout))
				.commit();
	}

	public void endSplash() {
		isEndSplash = true;
		startMainFragment(isEndSplash);
	}

	private void startMainFragment(boolean isStart) {
		// Proceeds on the first real start or on any call after one. For example, if the splash
		// ends (the main fragment is started and the flag set) and registration finishes later,
		// OnEndRegist passes true && true and the fragment is replaced again with fresh preference
		// values.
		if (isStart || isStartMainActivity) {
			isStartMainActivity = true;
			String code = getSharedPreferences(MainActivity.class.getSimpleName(),
					MODE_PRIVATE).getString(
					"MainFragment.EXTRA_CODE", "");
			String url = getSharedPreferences(MainActivity.class.getSimpleName(),
					MODE_PRIVATE).getString(
					"MainFragment.EXTRA_URL", "");
			// An empty URL means no pending push, so a plain MainFragment is shown.
			if(TextUtils.isEmpty(url)){
				getFragmentManager().beginTransaction()
				.replace(R.id.container_fragment, new MainFragment()).commitAllowingStateLoss();
			}else{
				startMainFragment(code, url);
			}
		}
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void startMainFragment(String code, String url) {
		// Both keys are cleared before the fragment is built, so a pending push is handed over
		// only once; a later start with no new values falls back to a plain MainFragment.
		getSharedPreferences(MainActivity.class.getSimpleName(),
				MODE_PRIVATE).edit().putString(
						"MainFragment.EXTRA_CODE", "").commit();
		getSharedPreferences(MainActivity.class.getSimpleName(),
				MODE_PRIVATE).edit().putString(
						"MainFragment.EXTRA_URL", "").commit();
		MainFragment fragment = new MainFragment();
		fragment.setPush(code, url);
		getFragmentManager().beginTransaction()
				.replace(R.id.container_fragment, fragment).commitAllowingStateLoss();
	}

	@Override
	public void OnEndRegist() {
		isEndRegistGCM = true;
		startMainFragment(isEndRegistGCM && isEndSplash);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mOnKeyListener != null
				&& mOnKeyListener.onKey(null, keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mOnKeyListener != null
				&& mOnKeyListener.onKey(null, keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);

	}

	public void setOnKeyListener(View.OnKeyListener listener) {
		mOnKeyListener = listener;
	}

	@Override
	public void onBackPressed() {
		// When a listener is set it always takes the back press as a synthetic ACTION_UP, and the
		// default back behaviour never runs, whatever the listener does with it.
		if (mOnKeyListener != null) {
			mOnKeyListener.onKey(null, KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			super.onBackPressed();
		}

	}
	
	public interface OnActivityResult {
		public void onActivityResult(int requestCode, int resultCode,
				Intent data);
	}

	public void setOnActivityResult(OnActivityResult listener) {
		mOnActivityResult = listener;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An installed listener receives every result instead of the default handler.
		if (mOnActivityResult != null)
			mOnActivityResult.onActivityResult(requestCode, resultCode, data);
		else
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so connectivity is checked again each time the activity returns to
		// the foreground.
		NetworkBroadcastReceiver.checkNetworkState(this);
	}

}
