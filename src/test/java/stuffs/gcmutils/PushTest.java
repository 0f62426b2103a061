package stuffs.gcmutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import host.Device;
import start.MainActivity;
import start.browser.gameTWWK.MiniBrowserActivity;

/** Pushes from GCM, as the device hands them to the app, while the game runs. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final String[] keys = { "message", "message_acq", "report", "attack", "warehouses", "built", "upgraded",
			"distribution", "news", "present_reputation", "expedition", "units", "reward", "news_alliance", "admin" };
	private Application app;
	private ShadowNotificationManager notifications;
	private ServiceController<GCMIntentService> service;

	@Before
	public void start() {
		new Device().frames(1);
		app = RuntimeEnvironment.getApplication();
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** A push with this key comes in. */
	private void push(String key) {
		fromGoogle(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(key, "text of " + key));
	}

	/** Google's services send the app this: the receiver starts the service, which runs it. */
	private void fromGoogle(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		run(shadowOf(app).getNextStartedService());
	}

	private void run(Intent started) {
		if (service == null) {
			service = Robolectric.buildService(GCMIntentService.class, started).create();
		}
		service.withIntent(started).startCommand(0, 1);
	}

	private boolean shown(int count) throws InterruptedException {
		return until(() -> notifications.size() >= count);
	}

	/** Waits for the service's thread, 10 seconds at most; @return whether the condition holds */
	private static boolean until(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
		}
		return true;
	}

	private String text(int id) {
		Notification n = notifications.getNotification(id);
		return n == null ? null : shadowOf(n).getContentText().toString();
	}

	@Test
	public void aPushWithEachKeyShowsItsNotification() throws Exception {
		for (String key : keys) {
			push(key);
		}

		// 900 to 910 a key, and one for the rest, which shows the last of them
		assertTrue(until(() -> notifications.size() == 12 && "text of admin".equals(text(-1))));
		for (int i = 0; i <= 10; i++) {
			assertEquals("text of " + keys[i], text(900 + i));
		}
	}

	@Test
	public void aTapOnTheNotificationOpensTheGame() throws Exception {
		push("attack");
		assertTrue(shown(1));
		Notification n = notifications.getNotification(903);

		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();

		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MiniBrowserActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void aPushWithNoKnownKeyShowsNothing() throws Exception {
		push("weather");
		push("report");

		assertTrue(shown(1));
		assertEquals(1, notifications.size());
	}

	/** Google's services are on the device; @return where the app keeps its registration */
	private SharedPreferences googleServices() {
		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gsf";
		shadowOf(app.getPackageManager()).installPackage(services);
		return app.getSharedPreferences("application_version", Context.MODE_PRIVATE);
	}

	@Test
	public void theStartAsksForARegistrationOnceAVersion() throws Exception {
		SharedPreferences saved = googleServices();

		new Device();
		run(shadowOf(app).getNextStartedService());
		Intent[] asked = { null };
		assertTrue(until(() -> (asked[0] = shadowOf(app).getNextStartedService()) != null));
		assertEquals("com.google.android.gsf", asked[0].getPackage());
		assertEquals("YOUR_GCM_SENDER_ID", asked[0].getStringExtra("sender"));
		fromGoogle(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "id7"));
		assertTrue(until(() -> saved.getInt("application_version_code", 0) == 1));

		new Device();
		assertNull(shadowOf(app).getNextStartedService());
		// a new version asks again
		saved.edit().putInt("application_version_code", 0).commit();
		new Device();
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void anIdThatComesWhileTheGameDoesNotRunIsKept() throws Exception {
		SharedPreferences saved = googleServices();
		// the game's process was ended: the id comes to a process with no activity
		MainActivity.instance = null;

		fromGoogle(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "id8"));
		assertTrue(until(() -> saved.getInt("application_version_code", 0) == 1));

		new Device();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
