package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.Container;
import app.event.Commands;
import app.game.GameMain;
import app.math.Node2;
import app.message.value.IntField;
import app.scene.Widget;
import app.ui.panel.ActionMenu;

/** The combo boxes and their drop-down menu, on screens the server sends, driven by touch. */
@RunWith(RobolectricTestRunner.class)
public class ComboTest {

	private OnScreen screen;

	@Before
	public void start() throws Exception {
		screen = new OnScreen();
	}

	/** Fills the menu with items of the values 1, 2, ... as the server's menus come (a line of text high at least). */
	@SuppressWarnings("unchecked")
	static ActionMenu fill(ActionMenu menu, String name, String... items) {
		menu.targetType = Commands.encodeName(name);
		for (int i = 0; i < items.length; i++) {
			Container item = new Container(items[i]);
			item.setBounds(0, 0, 8, 8);
			menu.children2.add(item);
			((Vector<Object>) OnScreen.field(menu, "items")).add(new IntField(i + 1));
		}
		return menu;
	}

	private ActionMenu menuShown() throws Exception {
		assertTrue(screen.device.until(() -> GameMain.instance.sceneRouter.isVisible()));
		screen.device.frames(2);
		return screen.all(ActionMenu.class).get(screen.all(ActionMenu.class).size() - 1);
	}

	@Test
	public void aTapOpensTheComboMenuBelowAndChoosingAnItemSetsTheValueAndClosesIt() throws Exception {
		ComboBox combo = new ComboBox();
		fill((ActionMenu) OnScreen.field(combo, "layoutHelper"), "color", "Red", "Green", "Blue");
		screen.show("combo", new Container("Colour"), combo);
		ComboBox shown = screen.find(ComboBox.class);

		screen.tap(shown);
		ActionMenu menu = menuShown();
		int[] p = screen.at(shown);
		assertEquals(p[1] - shown.height3 / 2 + shown.height3, menu.top2, 2);
		screen.tap(menu.children2.get(2));

		assertEquals(Arrays.asList("WindowPanel combo"), screen.device.screens());
		Node2 value = new Node2(Commands.encodeName("color"), Commands.VALUE_CMD, null);
		shown.accept(value);
		assertEquals(new IntField(3), value.value);
	}

	@Test
	public void aComboInTheLowerHalfOpensItsMenuAboveAndTheMenusCloseBarClosesIt() throws Exception {
		Container spacer = new Container("Colour");
		spacer.setBounds(0, 0, GameMain.instance.screenHeight * 2 / 3, 0);
		ComboBox combo = new ComboBox();
		fill((ActionMenu) OnScreen.field(combo, "layoutHelper"), "color", "Red", "Green");
		screen.show("combo", spacer, combo);
		ComboBox shown = screen.find(ComboBox.class);

		screen.tap(shown);
		ActionMenu menu = menuShown();
		int[] p = screen.at(shown);
		assertEquals(p[1] - shown.height3 / 2, menu.top2 + menu.height3, 2);

		// the bar across the bottom of the screen: only its button closes the menu
		Widget bar = (Widget) OnScreen.field(GameMain.instance, "footer");
		screen.device.tap(1, bar.top2 + 1);
		screen.device.frames(2);
		assertTrue(GameMain.instance.sceneRouter.isVisible());
		screen.tap(OnScreen.in(bar, ChatPanel.class).get(0));
		assertEquals(Arrays.asList("WindowPanel combo"), screen.device.screens());
	}

	@Test
	public void theScrollingComboOpensItsMenuWhereItIs() throws Exception {
		ComboPopup combo = new ComboPopup();
		fill((ActionMenu) OnScreen.field(combo, "popupLayout"), "size", "Small", "Large");
		screen.show("popup", new Container("Size"), combo);
		ComboPopup shown = screen.find(ComboPopup.class);

		screen.tap(shown);
		ActionMenu menu = menuShown();
		int[] p = screen.at(shown);
		assertEquals(p[0] - shown.width3 / 2, menu.left, 2);
		assertEquals(p[1] - shown.height3 / 2, menu.top2, 2);
	}

	@Test
	public void itemSevenOfTheGt1lsMenuDisconnectsTheGame() throws Exception {
		ActionMenu menu = fill(new ActionMenu(), "GT1LS", "Play", "Mail", "Clan", "Top", "Help", "Shop", "Quit");
		screen.send(new Node2(Commands.ALL_ITEMS_CMD, Commands.ADD_DIALOG_CMD, menu));
		ActionMenu shown = menuShown();
		int connections = screen.server().clients.size();

		screen.tap(shown.children2.get(6));

		assertTrue(screen.device.until(() -> screen.server().clients.size() == connections + 1));
		assertTrue(screen.device.until(() -> GameMain.instance.connection.isReady()));
	}

	@Test
	public void theMenusValueChoosesTheItemOfThatValueAndAnUnknownValueKeepsTheChoice() {
		ActionMenu menu = fill(new ActionMenu(), "color", "Red", "Green", "Blue");
		Node2 choose = new Node2(Commands.THIS_CMD, Commands.VALUE_CMD, new IntField(3));
		menu.accept(choose);
		assertEquals(new IntField(3), choose.value);
		Node2 unknown = new Node2(Commands.encodeName("color"), Commands.VALUE_CMD, new IntField(9));
		menu.accept(unknown);
		assertEquals(new IntField(3), unknown.value);
		assertEquals("Blue", OnScreen.field(OnScreen.in(menu.getSelectedItem(), app.view.chart.TextLabel.class).get(0), "text"));
	}
}
