package host;

import android.opengl.ETC1;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for Android's ETC1 texture codec, whose native code Robolectric lacks: it reads a PKM file's header
 * (the magic, the version, the size) and the size of its data, and decodes nothing, as the GL renderer stand-in draws
 * nothing. Registered in robolectric.properties.
 */
@Implements(ETC1.class)
public class ETC1Shadow {

	@Implementation
	protected static boolean isValid(Buffer header) {
		ByteBuffer b = (ByteBuffer) header;
		return b.get(0) == 'P' && b.get(1) == 'K' && b.get(2) == 'M' && b.get(3) == ' ' && b.get(4) == '1' && b.get(5) == '0';
	}

	@Implementation
	protected static int getWidth(Buffer header) {
		return bigEndian(header, 12);
	}

	@Implementation
	protected static int getHeight(Buffer header) {
		return bigEndian(header, 14);
	}

	private static int bigEndian(Buffer header, int at) {
		ByteBuffer b = (ByteBuffer) header;
		return (b.get(at) & 255) << 8 | b.get(at + 1) & 255;
	}

	@Implementation
	protected static int getEncodedDataSize(int width, int height) {
		return (width + 3 & ~3) * (height + 3 & ~3) / 2;
	}
}
