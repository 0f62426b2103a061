package tordania.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PathDataTest {

	@Test
	public void theKingsPathsJoinIntoOneRoundThroughAllOfThem() {
		PathData data = new PathData();
		float[][][] paths = data.getPaths();
		int[] ids = data.getPathIds();
		assertEquals(paths.length, ids.length);
		for (int i = 0; i < ids.length; i++) {
			float[][] path = paths[ids[i]];
			float[][] next = paths[ids[(i + 1) % ids.length]];
			assertArrayEquals(path[path.length - 1], next[0], 0);
		}
		int[] sorted = ids.clone();
		Arrays.sort(sorted);
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7}, sorted);
	}
}
