package app.handlers;

import static app.event.Commands.encodeName;
import static app.game.Session.page;
import static app.game.Session.screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.DocumentPage;
import app.event.Commands;
import app.game.GameMain;
import app.game.Session;
import app.math.ItemList;
import app.math.Node2;
import app.message.value.BooleanField;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.LongField;
import app.message.value.StringField;
import app.signal.Call;
import app.style.DefaultStyleSheet;
import app.ui.panel.WindowPanel;

/** The handlers of the server's messages, addressed by code, from the start against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

	private static final int STYLE = encodeName("style"), MEM = encodeName("mem"), VAR = encodeName("var");
	private Session session;

	@Before
	public void start() throws Exception {
		session = new Session();
	}

	/** Pushes a page whose script, on the message "ask", sends the server what the call answers. */
	private void ask(Call question) throws Exception {
		DocumentPage page = page("ask", "");
		page.style = Session.on(encodeName("ask"), new Call('s', encodeName("ask"), encodeName("answer"), question));
		session.push(page);
		session.server.send(new Node2(encodeName("ask"), encodeName("ask"), null));
	}

	private static ItemList list(Object... items) {
		ItemList l = new ItemList();
		for (Object o : items) {
			l.add((app.math.Persistable) o);
		}
		return l;
	}

	@Test
	public void styleSheetsAreAddedAskedForAndRemovedByIdAndKeptAcrossStarts() throws Exception {
		DefaultStyleSheet sheet = new DefaultStyleSheet();
		session.send(new Node2(STYLE, encodeName("add"), list(new IntField(7), sheet)), () -> GameMain.instance.styleSheets.hasStyle(7));
		ask(new Call('g', STYLE, encodeName("if"), new IntField(7)));
		assertTrue(session.device.until(() -> session.received("ask answer true")));
		assertTrue(new StyleHandler(STYLE).hasStyle(7));

		session.send(new Node2(STYLE, encodeName("remove"), new StringField("7")), () -> !GameMain.instance.styleSheets.hasStyle(7));

		assertFalse(new StyleHandler(STYLE).hasStyle(7));
	}

	private static Object asked(StyleHandler h, String kind, Object data) {
		Node2 n = new Node2(STYLE, encodeName(kind), data);
		h.accept(n);
		return n.value;
	}

	@Test
	public void aStyleSheetIsFoundByIdOrByItselfAndTheCurrentOneIsReplacedAndKept() {
		StyleHandler h = new StyleHandler(STYLE);
		DefaultStyleSheet sheet = new DefaultStyleSheet(), current = new DefaultStyleSheet();
		asked(h, "add", list(new StringField("3"), sheet));
		// not an id and a sheet: ignored
		asked(h, "add", list(new IntField(4)));

		assertSame(sheet, asked(h, "get", new IntField(3)));
		assertNull(asked(h, "get", new IntField(4)));
		assertEquals(3, ((IntField) asked(h, "getId", sheet)).value);
		assertEquals(new HashSet<String>(Arrays.asList("0", "3")), new HashSet<String>(Arrays.asList(asked(h, "id", null).toString().split(","))));
		assertSame(current, asked(h, "value", current));
		assertSame(current, h.getCurrentStyle());
		assertTrue(new StyleHandler(STYLE).getCurrentStyle() != null);
	}

	@Test
	public void storedObjectsAreKeptAcrossStarts() throws Exception {
		session.send(new Node2(MEM, encodeName("gold"), new IntField(250)), () -> new ObjectHandler(MEM).store.load("gold") != null);
		ask(new Call('g', MEM, encodeName("gold"), null));
		assertTrue(session.device.until(() -> session.received("ask answer 250")));

		Node2 read = new Node2(MEM, encodeName("gold"), null);
		new ObjectHandler(MEM).accept(read);
		assertEquals(250, ((IntField) read.value).value);
	}

	@Test
	public void aVariableTheServerSetsIsReadByTheScripts() throws Exception {
		session.send(new Node2(VAR, encodeName("level"), new IntField(12)), () -> VariableHandler.sharedTable.get(encodeName("level")) != null);
		ask(new Call('g', VAR, encodeName("level"), null));
		assertTrue(session.device.until(() -> session.received("ask answer 12")));
	}

	@Test
	public void aLightPresetTheServerAddsPlaysTheWindowTransitionOfItsKey() throws Exception {
		ItemList preset = new ItemList();
		for (int i = 0; i < 12; i++) {
			preset.add(new FloatField(i == 3 || i == 11 ? 1 : 0));
		}
		// two seconds long, for the windows of key 5
		preset.add(new LongField(2000));
		preset.add(new IntField(5));
		session.send(new Node2(Commands.ANIMATION_CMD, encodeName("add"), preset), () -> LightHandler.getLight(5) != LightHandler.getLight(0));
		WindowPanel slow = new WindowPanel("slow");
		Field f = WindowPanel.class.getDeclaredField("styleId2");
		f.setAccessible(true);
		f.set(slow, 5);
		session.file("slow", "Slow");

		session.push(slow);
		session.device.frames(1);
		Thread.sleep(500);
		session.device.frames(2);
		assertFalse(screens().get(0).getX());
		assertTrue(session.device.until(() -> screens().get(0).getX()));

		session.send(new Node2(Commands.ANIMATION_CMD, encodeName("enable"), new BooleanField(false)),
				() -> LightHandler.getLight(5) == LightHandler.getLight(0));
		session.send(new Node2(Commands.ANIMATION_CMD, encodeName("enable"), new BooleanField(true)),
				() -> LightHandler.getLight(5) != LightHandler.getLight(0));
	}
}
