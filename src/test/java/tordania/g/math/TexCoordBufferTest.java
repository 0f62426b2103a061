package tordania.g.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TexCoordBufferTest {

	@Test
	public void framesAreCopiedAtTheOffsetAndTheBufferRewound() {
		TexCoordBuffer coords = new TexCoordBuffer(new float[12]);
		coords.allocate();
		coords.setOffset(4);
		coords.setBuffer(FloatBuffer.wrap(new float[] {1, 2, 3, 4}));
		coords.setBuffer(FloatBuffer.wrap(new float[] {5, 6, 7, 8, 9, 9}), 8, 2, false);

		assertEquals(0, coords.buffer.position());
		float[] content = new float[12];
		coords.buffer.get(content);
		assertArrayEquals(new float[] {0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 0, 0}, content, 0);
	}
}
