package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.StandardFilter;
import app.dispatch.Container;
import app.event.Commands;
import app.math.Node2;
import app.math.PropertyMap;
import app.message.value.StringField;
import app.timeline.AnimatedValue;
import app.ui.panel.WindowPanel;
import app.view.chart.TextLabel;

/** The chat, on a screen the server sends: its messages, its history, its input bar and its smileys. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest {

	private static final int CHAT = Commands.encodeName("chat");
	private OnScreen screen;
	private ChatWindow chat;
	private Container bar;

	/** The server's chat of at most lines messages, whose lines go to the server as "chat say text". */
	@Before
	public void start() throws Exception {
		screen = new OnScreen();
		ChatWindow.closed = false;
		screen.file("smiles", "{g.chat.addsml('\uF5A1');}:-){;}");
		WindowPanel grid = new WindowPanel("smiles");
		grid.mode = 3;
		grid.flags = 8;
		grid.setVerticalPercent(33);
		chat = new ChatWindow(StandardFilter.factor1);
		chat.targetType = CHAT;
		chat.setVisible2(false);
		chat.setSmileGrid(grid);
		OnScreen.set(chat, "anchorX", CHAT);
		OnScreen.set(chat, "anchorY2", Commands.encodeName("say"));
	}

	@After
	public void keyboardDown() {
		ChatWindow.closed = false;
	}

	private void show(int lines) throws Exception {
		chat.setInputHeight(lines + 2);
		screen.show("chat", chat);
		chat = screen.find(ChatWindow.class);
		bar = (Container) OnScreen.field(chat, "scrollArea");
		assertTrue(screen.device.until(() -> bar.top2 + bar.height3 == chat.height3));
	}

	@SuppressWarnings("unchecked")
	private void say(String name, String text) throws Exception {
		PropertyMap line = new PropertyMap();
		Hashtable<Object, Object> slots = (Hashtable<Object, Object>) OnScreen.field(line, "values");
		slots.put(Commands.encodeName("name"), new StringField(name));
		slots.put(Commands.encodeName("msg"), new StringField(text));
		screen.send(new Node2(CHAT, Commands.ADD_MESSAGE_CMD, line));
		assertTrue(screen.device.until(() -> !chat.messages.isEmpty() && words(chat.messages.get(chat.messages.size() - 1)).contains(text)));
		screen.device.frames(3);
	}

	/** A message the server made itself, a high one. */
	private Container tall(String text) throws Exception {
		Container m = new Container(text);
		m.setBounds(0, 0, 60, 60);
		int before = chat.messages.size();
		screen.send(new Node2(CHAT, Commands.ADD_MESSAGE_CMD, m));
		assertTrue(screen.device.until(() -> chat.messages.size() > before));
		screen.device.frames(3);
		return (Container) chat.messages.get(chat.messages.size() - 1);
	}

	private static List<String> words(Object message) {
		return OnScreen.in(message, TextLabel.class).stream().map(t -> (String) OnScreen.field(t, "text")).collect(Collectors.toList());
	}

	@Test
	public void messagesArriveFilledIntoTheTemplateAndTheHistoryKeepsTheLastOnesAboveTheInputBar() throws Exception {
		show(3);
		for (int i = 1; i <= 4; i++) {
			say("Anna", "hello" + i);
		}

		assertEquals(3, chat.messages.size());
		assertEquals(Arrays.asList("Anna", "hello2"), words(chat.messages.get(0)));
		Container last = (Container) chat.messages.get(2);
		assertEquals(Arrays.asList("Anna", "hello4"), words(last));
		assertEquals(bar.top2, last.top2 + last.height3);
	}

	@Test
	public void theHistoryScrollsByDragAndStaysPutWhenAMessageComesWhileScrolledBack() throws Exception {
		show(10);
		Container first = tall("first");
		for (int i = 0; i < 3; i++) {
			tall("more");
		}
		AnimatedValue history = (AnimatedValue) OnScreen.field(chat, "history");
		assertEquals(0, history.getDisplayY());

		screen.drag(100, 100, 0, 60);
		int scrolled = history.getDisplayY();
		assertEquals(60, scrolled, 5);
		int firstOnScreen = first.top2 + scrolled;
		tall("newest");
		assertEquals(firstOnScreen, first.top2 + history.getDisplayY());
	}

	@Test
	public void sendGivesTheFieldsTextToTheServerAndEmptiesTheFieldAndAnEmptyFieldSendsNothing() throws Exception {
		show(3);
		EditField field = OnScreen.in(bar, EditField.class).get(0);
		screen.tap(field);
		screen.device.key(KeyEvent.KEYCODE_H);
		screen.device.key(KeyEvent.KEYCODE_I);
		screen.device.frames(2);

		ChatPanel send = OnScreen.in(bar, ChatPanel.class).stream().filter(b -> !(b instanceof ChatToolbar)).findFirst().get();
		screen.tap(send);
		assertTrue(screen.receives("chat say hi"));
		assertTrue(screen.device.until(() -> "".equals(field.text)));

		long sent = screen.count("chat say");
		screen.device.key(KeyEvent.KEYCODE_ENTER);
		screen.device.frames(5);
		Thread.sleep(200);
		assertEquals(sent, screen.count("chat say"));
	}

	@Test
	public void theSmileButtonOpensTheSmileyGridAndASmileyGoesIntoTheField() throws Exception {
		show(3);
		EditField field = OnScreen.in(bar, EditField.class).get(0);

		screen.tap(OnScreen.in(bar, ChatToolbar.class).get(0));
		assertTrue(screen.device.until(() -> screen.all(TextLabel.class).stream().anyMatch(t -> ":-)".equals(OnScreen.field(t, "text")))));
		assertEquals(2, screen.device.screens().size());
		screen.tap(screen.all(TextLabel.class).stream().filter(t -> ":-)".equals(OnScreen.field(t, "text"))).findFirst().get());

		assertTrue(screen.device.until(() -> "\uF5A1".equals(field.text)));
	}

	@Test
	public void theSmileyGridOpensJustAboveTheInputBarAndRisesWithIt() throws Exception {
		show(3);
		screen.tap(OnScreen.in(bar, ChatToolbar.class).get(0));
		assertTrue(screen.device.until(() -> OnScreen.screens().size() == 2));
		WindowPanel grid = (WindowPanel) OnScreen.screens().get(1);
		screen.device.frames(3);
		// its lower edge at the bar's top edge, to a few pixels
		assertEquals(screen.at(bar)[1] - bar.capacity() / 2, grid.top2 + grid.height3, 5);

		// the soft keyboard is up
		ChatWindow.unreadCount = 200;
		ChatWindow.closed = true;
		assertTrue(screen.device.until(() -> bar.top2 == 200 - chat.top2 - bar.height3 - 2));
		screen.device.frames(3);
		assertEquals(screen.at(bar)[1] - bar.capacity() / 2, grid.top2 + grid.height3, 5);
	}

	@Test
	public void theInputBarRisesAboveTheSoftKeyboardAndComesBackDown() throws Exception {
		show(3);
		int bottom = bar.top2;

		// as the activity's layout listener tells: the keyboard is up, and the frame left above it
		ChatWindow.unreadCount = 200;
		ChatWindow.closed = true;
		assertTrue(screen.device.until(() -> bar.top2 == 200 - chat.top2 - bar.height3 - 2));
		ChatWindow.closed = false;
		assertTrue(screen.device.until(() -> bar.top2 == bottom));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aMessageMayComeWithItsOwnTemplate() throws Exception {
		show(3);
		PropertyMap values = new PropertyMap();
		((Hashtable<Object, Object>) OnScreen.field(values, "values")).put(Commands.encodeName("who"), new StringField("Bob"));
		app.math.ItemList message = new app.math.ItemList();
		message.add(new Container("{?who} waves"));
		message.add(values);
		screen.send(new Node2(CHAT, Commands.ADD_MESSAGE_CMD, message));

		assertTrue(screen.device.until(() -> !chat.messages.isEmpty()));
		assertTrue(words(chat.messages.get(0)).containsAll(Arrays.asList("Bob", "waves")));
	}
}
