/*
 * Robolectric tests of MainActivity: the startup order of splash and main page, push handling,
 * keyboard, key and result forwarding, and closing on network loss. Every listener writes into the
 * shared events list: this class records keyboard events as "show" or "hide", the others record
 * key codes or result triples. Each test then compares that list, the fragment in the container,
 * or the WebView's last URL.
 */
package kr.co.misavia.lib.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import kr.co.gooroo.letcargo.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest implements SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener {
	Application app = RuntimeEnvironment.getApplication();
	List<Object> events = new ArrayList<>();

	public void onSoftKeyboardShow() {
		events.add("show");
	}

	public void onSoftKeyboardHide() {
		events.add("hide");
	}

	/**
	 * Idling the main looper first runs pending fragment transactions and posted work.
	 */
	static Fragment shown(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentById(R.id.container_fragment);
	}

	static String url(Activity activity) {
		return shadowOf((WebView) shown(activity).getView()).getLastLoadedUrl();
	}

	static MainActivity start() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void startsPortraitOnMainScreen() {
		// 1 is the portrait orientation constant.
		assertEquals(1, start().getRequestedOrientation());
		assertEquals("http://localhost/", url(start()));
	}

	@Test
	public void splashComesFirst() {
		var controller = Robolectric.buildActivity(MainActivity.class);
		// Set before setup so that onCreate already sees the custom layout.
		controller.get().setCustomSplashLayout(android.R.layout.simple_list_item_1);
		assertTrue(shown(controller.setup().get()) instanceof SplashFragment);
		// Runs all queued tasks, including the splash's 2000 ms delay.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		assertTrue(shown(controller.get()) instanceof MainFragment);
	}

	@Test
	public void registersOnFirstStartOnly() throws Exception {
		// Both passes send the same push: the first start is expected to show the main page, the
		// second the pushed one.
		for (String shown : List.of("http://localhost/", "http://localhost/p")) {
			Activity activity = Robolectric.buildActivity(MainActivity.class, push("http://localhost/p")).setup().get();
			// Gives the registration worker thread time to store its id.
			Thread.sleep(500);
			assertEquals(shown, url(activity));
		}
	}

	Intent push(String url) {
		// The receive action is sent to this package only, with the same extras a push carries.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("code", "1").putExtra("url", url));
		shadowOf(Looper.getMainLooper()).idle();
		// The intent the push receiver started, which the tests pass to MainActivity.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void pushOpensPage() {
		// A stored id counts as already registered, so the push is expected to open on the first
		// start.
		app.getSharedPreferences("GCMActivity", 0).edit().putString("registration_id", "kept").commit();
		Intent intent = push("http://localhost/p");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		var controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		assertEquals("http://localhost/p", url(controller.get()));
		// After the page is shown, every stored push value is expected to be an empty string.
		assertEquals(Set.of(""), new HashSet<>(app.getSharedPreferences("MainActivity", 0).getAll().values()));
		// A push without url removes the stored URL, so the main page is expected.
		controller.newIntent(push(null));
		assertEquals("http://localhost/", url(controller.get()));
	}

	@Test
	public void keyboardReachesListener() {
		MainActivity activity = start();
		// The first height has oldh 0 and reports nothing; 800 to 500 gives show, 500 to 800 hide.
		for (int height : new int[] { 800, 500, 800 }) {
			activity.findViewById(R.id.container).layout(0, 0, 400, height);
			activity.setOnKeyboardEvent(this);
		}
		Configuration config = new Configuration();
		// 1 means a hardware keyboard is shown, 2 that it is hidden, giving show then hide.
		for (int hidden = 1; hidden <= 2; hidden++) {
			config.hardKeyboardHidden = hidden;
			activity.onConfigurationChanged(config);
		}
		assertEquals(List.of("show", "hide", "show", "hide"), events);
	}

	@Test
	public void keysReachListener() {
		MainActivity activity = start();
		activity.setOnKeyListener((v, code, event) -> events.add(code));
		assertTrue(activity.onKeyDown(30, null));
		assertTrue(activity.onKeyUp(31, null));
		// Back is passed to the listener as KEYCODE_BACK and must not finish the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(List.of(30, 31, KeyEvent.KEYCODE_BACK), events);
	}

	@Test
	public void resultReachesListener() {
		MainActivity activity = start();
		Intent data = new Intent();
		activity.setOnActivityResult((request, result, intent) -> events.add(List.of(request, result, intent)));
		activity.onActivityResult(7, 1, data);
		assertEquals(List.of(List.of(7, 1, data)), events);
	}

	@Test
	public void networkLossCloses() {
		MainActivity activity = start();
		// No active network makes checkNetworkState call its listener.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shown(activity);
		assertTrue(activity.isFinishing());
		// A start without a network is expected to close at once.
		assertTrue(start().isFinishing());
	}
}
