package host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Host stand-in: the runner behind the README's start command. It starts the game as its users do, on the device
 * stand-in (Device): the game server stand-in first when there is one, then the launcher. It drives the frames for
 * -Dseconds (10 by default), and prints what the client shows (the screens on the stack, the top one last) whenever
 * that changes, and each message it sends. Not named *Test, so `mvn -q test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		try {
			// the game server stand-in (host.GameServer): starts listening where src/main/assets/hosts.txt points
			Class.forName("host.GameServer").getMethod("start").invoke(null);
		} catch (ClassNotFoundException e) {
			System.out.println("no game server stand-in: the client shows its loading screen and tries to connect");
		}
		Device device = new Device();
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 10);
		String shown = null;
		int printed = 0;
		while (System.currentTimeMillis() < end) {
			device.frames(1);
			List<String> screens = device.screens();
			String s = screens.isEmpty() ? "the loading screen" : String.join(" | ", screens);
			if (!s.equals(shown)) {
				System.out.println("shows: " + s);
				shown = s;
			}
			while (printed < Device.sent.size()) {
				System.out.println("sends: " + Device.describe(Device.sent.get(printed++)));
			}
			Thread.sleep(40);
		}
	}
}
