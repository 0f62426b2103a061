package app.ui.stats;

import static app.game.Session.page;
import static app.game.Session.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.DocumentPage;
import app.game.Session;
import app.scene.Widget;

/** The frame time and memory overlays in a page the game server stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class DebugOverlaysTest {

	@Test
	public void theOverlaysSpanThePageAndPaintTheirBarsAndFigures() throws Exception {
		Session session = new Session();
		session.push(page("empty", ""));
		int empty = session.settled();
		DocumentPage page = page("debug", "");
		page.addChild(new FrameTimeGraph());
		page.addChild(new MemoryGraph());
		session.push(page);

		int drawn = session.settled();

		Widget frames = shown(1).children.get(0), memory = shown(1).children.get(1);
		int width = shown(1).width3 - 8;
		assertEquals(width, frames.size());
		assertEquals(width, memory.size());
		assertEquals(4 * frames.capacity(), memory.capacity());
		// at least: the frame time's bar and figure, the memory's two bars and four lines
		assertTrue(drawn + " " + empty, drawn >= empty + 2 * 2 + 2 * 2 + 4 * 2);
	}
}
