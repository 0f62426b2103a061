package Platform.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.math.ItemList;
import app.message.value.StringField;
import start.PlatformCallbacks;
import start.browser.gameTWWK.MiniBrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	/** Installs the launcher's platform part, which names the stored files, as its onCreate does. */
	private static class Launcher extends MiniBrowserActivity {
		static void install() throws Exception {
			Constructor<?> part = Class.forName(MiniBrowserActivity.class.getName() + "$Callbacks").getDeclaredConstructor();
			part.setAccessible(true);
			setPlatformCallbacks((PlatformCallbacks) part.newInstance());
		}
	}

	@Before
	public void context() throws Exception {
		FileCache.setContext(RuntimeEnvironment.getApplication());
		Launcher.install();
	}

	private static byte[] bytes(int n, int fill) {
		byte[] b = new byte[n];
		Arrays.fill(b, (byte) fill);
		return b;
	}

	@Test
	public void overwrittenDataIsCompactedAwayAndTheRestSurvivesARestart() {
		FileCache cache = new FileCache("t", (byte) 56);
		cache.put("kept", bytes(100, 1));
		for (int i = 2; i <= 4; i++) cache.put("map", bytes(3000, i));
		assertEquals(3100, RuntimeEnvironment.getApplication().getFileStreamPath("twwkxtv56.dat").length());

		FileCache again = new FileCache("t", (byte) 56);
		assertArrayEquals(bytes(3000, 4), again.get("map"));
		assertArrayEquals(bytes(100, 1), again.get("kept"));
		assertNull(again.get("gone"));
		assertEquals(2, again.getKeys().length);
		assertNull(new FileCache("t", (byte) 55).get("map"));
	}

	@Test
	public void aDataStoreKeepsItsObjectsAcrossARestart() {
		DataStore store = new DataStore("CONN1t", (byte) 56);
		ItemList hosts = new ItemList();
		hosts.add(new StringField("socket://b:2"));
		hosts.add(new StringField("socket://a:1"));
		store.save("GG", new StringField("old"));
		store.save("GG", hosts);

		DataStore again = new DataStore("CONN1t", (byte) 56);
		ItemList back = (ItemList) again.load("GG");
		assertEquals(2, back.size());
		assertEquals("socket://b:2", back.getStringAt(0));
		assertEquals("socket://a:1", back.getStringAt(1));
		assertArrayEquals(new String[] {"GG"}, again.keys());
		assertNull(again.load("none"));
	}
}
