package app.view.chart;

import static app.game.Session.page;
import static app.game.Session.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.DocumentPage;
import app.dispatch.IconLabel;
import app.game.Session;
import app.scene.Widget;

/** The text leaves of a page, as the game server stand-in sends them. */
@RunWith(RobolectricTestRunner.class)
public class TextLeavesTest {

	@Test
	public void eachLeafTakesItsPlaceAndPaints() throws Exception {
		Session session = new Session();
		session.push(page("empty", ""));
		int empty = session.settled();
		TitledLabel title = new TitledLabel();
		java.lang.reflect.Field f = TitledLabel.class.getDeclaredField("title");
		f.setAccessible(true);
		f.set(title, "Title");
		IconLabel icon = new IconLabel();
		DocumentPage page = page("leaves", "Text\tafter\n");
		for (Widget w : new Widget[] { new ClockView(), new EmptyView(), title, icon, new ProgressBar() }) {
			page.addChild(w);
		}
		session.push(page);

		// a quad for each text and the clock, the rule's bar and line, and the icon's delimiter image, its two ends
		assertEquals(empty + 4 * 2 + 2 * 2 + 2 * 2, session.settled());
		Widget text = shown(1).children.get(0), tab = shown(1).children.get(1), after = shown(1).children.get(2);
		Widget clock = shown(1).children.get(4), titled = shown(1).children.get(6), iconed = shown(1).children.get(7);
		Widget rule = shown(1).children.get(8);
		int width = shown(1).width3 - 8;
		assertEquals("Text".length(), text.size());
		assertEquals(15, tab.size());
		assertEquals(text.getRight() + 6 + 15 + 6, after.left);
		assertEquals("99:99:99".length(), clock.size());
		assertEquals(width, titled.size());
		assertTrue(titled.top2 >= clock.getBottom());
		// an empty icon label keeps a height of 11 for its background
		assertEquals(11, iconed.capacity());
		assertEquals(width, rule.size());
		assertEquals(2, rule.capacity());
	}

	@Test
	public void theClockShowsHoursMinutesAndSecondsOfTwoDigitsWithinADay() {
		assertEquals("00:00:00", ClockView.formatTime(999));
		assertEquals("01:02:03", ClockView.formatTime(((25 * 60 + 2) * 60 + 3) * 1000L));
	}
}
