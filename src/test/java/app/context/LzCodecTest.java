package app.context;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LzCodecTest {

	private static byte[] frame() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			sb.append("ADD_DIALOG window ").append(i % 7).append(" glbFrm;");
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void bothLevelsGiveBackTheSameBytes() {
		byte[] data = frame();
		for (int level : new int[] {1, 3}) {
			byte[] packed = LzCodec.compress(data, level);
			assertTrue(packed.length < data.length);
			assertArrayEquals(data, LzCodec.decompress(packed));
			assertArrayEquals(new byte[0], LzCodec.decompress(LzCodec.compress(new byte[0], level)));
		}
	}
}
