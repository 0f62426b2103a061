/*
 * Keeps screen widgets in a vector whose last element is the top screen; every push, pop or
 * removal locks that vector, stores a pendingAction code and then calls clearChildren. accept is
 * the entry point. It shifts the node into local coordinates, handles dialog add and close
 * commands, hit-tests mouse-down to choose focusedScreen, routes pointer events through
 * processEvent, paints the visible screens bottom-up with a dimming overlay, and broadcasts every
 * other node. clearChildren also runs a timed accrual of five shared-table values whenever the top
 * screen's state equals frameKey.
 */
package app.game;

import Platform.Browser.C_Canvas;
import app.codec.DebugUtils;
import app.dispatch.DocumentPage;
import app.event.Commands;
import app.handlers.VariableHandler;
import app.log.LogFileReader;
import app.math.Node2;
import app.message.value.IntField;
import app.message.value.StringField;
import app.signal.Table;
import app.ui.panel.AbstractWidget;
import app.ui.panel.ActionMenu;
import app.ui.panel.WindowPanel;
import app.widget.ComboBox;
import app.scene.Widget;

import java.util.Vector;

import start.MainActivity;

/**
 * ScreenStack — stack of screens on the game scene. Handles screen push/pop and
 * overlay effects.
 */
public class ScreenStack extends AbstractWidget {

	/**
	 * Bounds from the latest layoutScreen call; they are only ever written.
	 */
	int lastX2, lastY2, lastW, lastH;
	public int pendingAction = 0; // 0=none, 1=push, 2=pop, 3=remove by id, 4=popOverlays, 5=bringToFront, 222=removeTop
	/**
	 * State id that makes clearChildren apply the accrual when a screen with this state is on top.
	 */
	static int frameKey = Commands.encodeName("glbFrm");
	/**
	 * valueKeys, maxKeys and accumKeys are parallel arrays: for index i they name the current
	 * value, its cap and its per-hour rate in VariableHandler.sharedTable.
	 */
	static int[] valueKeys = { Commands.encodeName("rv0"), Commands.encodeName("rv1"), Commands.encodeName("rv2"),
			Commands.encodeName("rv3"), Commands.encodeName("rv4") };
	static int[] maxKeys = { Commands.encodeName("rm0"), Commands.encodeName("rm1"), Commands.encodeName("rm2"),
			Commands.encodeName("rm3"), Commands.encodeName("rm4") };
	static int[] accumKeys = { Commands.encodeName("ra0"), Commands.encodeName("ra1"), Commands.encodeName("ra2"),
			Commands.encodeName("ra3"), Commands.encodeName("ra4") };
	/**
	 * -1 means no timing is in progress. The timestamp is set while a screen without frameKey is
	 * on top, and consumed once a frameKey screen becomes the top.
	 */
	static long lastTickTime = -1L;

	/**
	 * Chosen by the mouse-down hit test; processEvent sends events to it only while
	 * C_Canvas.lastTarget is non-null.
	 */
	AbstractWidget focusedScreen;

	private final Vector screens = new Vector();
	/**
	 * The most recently removed screen; it is still painted until its isClipped returns true, and
	 * pushScreen clears it.
	 */
	private AbstractWidget poppedScreen = null;

	public ScreenStack() {
		this.stretchHorizontal();
		this.stretchVertical();
	}

	/**
	 * Decides whether drawOverlay dims behind a screen: the screen must be in mode 1 or 2,
	 * getOffset must be true, and it must not be an ActionMenu.
	 */
	public static boolean isTouchable(AbstractWidget a) {
		return (a.mode == 2 || a.mode == 1) && a.getOffset() && !(a instanceof ActionMenu);
	}

	/**
	 * Moves the screen to the end of the vector, which makes it the top. The monitor is reentrant,
	 * so findScreenAt can call this while it holds the lock.
	 */
	private void bringToFront(AbstractWidget a) {
		synchronized (this.screens) {
			this.screens.removeElement(a);
			this.screens.addElement(a);
		}
		this.pendingAction = 5;
		this.clearChildren();
	}

	private void sendEvent(Node2 n) {
		synchronized (this.screens) {
			for (int i = 0; i < this.screens.size(); i++) {
				((AbstractWidget) this.screens.elementAt(i)).accept(n);
			}
		}
	}

	/**
	 * Bits 0-1 of flags set the horizontal alignment (1 left, 2 right, 3 centered) and bits 2-3
	 * the vertical one (4 at getTop, 8 bottom minus getHeight, 12 centered between them); 0 leaves
	 * the coordinate unchanged. Example: container width 800, screen width 300 and alignment 3
	 * give left 250.
	 */
	private void layoutScreen(AbstractWidget a) {
		switch (a.flags & 3) {
		case 1:
			a.left = 0;
			break;
		case 2:
			a.left = this.width3 - a.width3;
			break;
		case 3:
			a.left = (this.width3 - a.width3) / 2;
		}
		switch (a.flags & 12) {
		case 4:
			a.top2 = a.getTop();
			break;
		case 8:
			a.top2 = this.height3 - a.height3 - a.getHeight();
			break;
		case 12:
			a.top2 = a.getTop() + (this.height3 - a.height3 - a.getTop() - a.getHeight()) / 2;
		}
		// A positive extra value is a percentage of the container size, and zero or a negative
		// value is a pixel shift by its magnitude: extraX 10 at width 800 adds 80, and extraX -20
		// adds 20.
		a.left = a.extraX <= 0 ? a.left - a.extraX : a.left + this.width3 * a.extraX / 100;
		a.top2 = a.extraY <= 0 ? a.top2 - a.extraY : a.top2 + this.height3 * a.extraY / 100;
		a.top2 += a.layoutX;
		if (this.lastX2 != a.left || this.lastY2 != a.top2 || this.lastW != a.width3 || this.lastH != a.height3) {
			this.lastX2 = a.left;
			this.lastY2 = a.top2;
			this.lastW = a.width3;
			this.lastH = a.height3;
		}
	}

	/**
	 * Returns the top screen when it contains the point. Otherwise the top screen's mode decides:
	 * 0 raises and returns the topmost screen containing the point; 1 pops the top and retests,
	 * but returns null; 2 returns null; 3 closes the top on a touch above its getTop2, then
	 * returns the topmost hit without raising it. Any other mode returns the top.
	 */
	public AbstractWidget findScreenAt(int x, int y) {
		synchronized (this.screens) {
			if (this.screens.isEmpty())
				return null;
			AbstractWidget a = (AbstractWidget) this.screens.lastElement();
			if (!a.containsPoint(x, y)) {
				switch (a.mode) {
				case 0: {
					AbstractWidget b = null;
					// Scanning from the bottom and keeping the last match leaves b as the topmost
					// screen under the point.
					for (int i = 0; i < this.screens.size(); i++) {
						AbstractWidget c = (AbstractWidget) this.screens.elementAt(i);
						if (c.containsPoint(x, y)) {
							b = c;
						}
					}
					if (b == null)
						return null;
					this.bringToFront(b);
					return b;
				}
				case 1:
					this.pop();
					// This call can pop further mode-1 screens that also miss the point; its
					// result is discarded.
					this.findScreenAt(x, y);
					return null;
				case 2:
					return null;
				case 3:
					if (y < a.getTop2()) {
						this.pop();
						GameMain.instance.accept(new Node2(Commands.ALL_ITEMS_CMD, Commands.RESB2S_CMD, null));
						MainActivity.instance.hideKeyboard();
					}
					AbstractWidget b2 = null;
					for (int i2 = 0; i2 < this.screens.size(); i2++) {
						AbstractWidget c2 = (AbstractWidget) this.screens.elementAt(i2);
						if (c2.containsPoint(x, y)) {
							b2 = c2;
						}
					}
					if (b2 == null)
						return null;
					return b2;
				}
				if (a.mode == 2) {
					this.bringToFront(a);
				}
			}
			return a;
		}
	}

	/**
	 * Removes every screen whose state equals id; the i-- rechecks the element that slides into
	 * slot i. The last removal becomes poppedScreen, and the flags are set even when nothing
	 * matched.
	 */
	public void applyEffect(int id) {
		synchronized (this.screens) {
			if (this.screens.isEmpty())
				return;
			for (int i = 0; i < this.screens.size(); i++) {
				if (((AbstractWidget) this.screens.elementAt(i)).getState() == id) {
					this.poppedScreen = ((AbstractWidget) this.screens.elementAt(i));
					this.poppedScreen.hasLinkedChildren();
					this.screens.removeElementAt(i);
					i--;
				}
			}
		}
		GameMain.repaintFlag = 7;
		this.pendingAction = 3;
		this.clearChildren();
	}

	public void processEvent(Node2 n) {
		synchronized (this.screens) {
			if (this.screens.isEmpty())
				return;
			// The top screen receives the node unless both C_Canvas.lastTarget and focusedScreen
			// are set.
			AbstractWidget a = C_Canvas.lastTarget == null || this.focusedScreen == null
					? (AbstractWidget) this.screens.lastElement()
					: this.focusedScreen;
			a.accept(n);
		}
	}

	/**
	 * Dims the whole area under screen a. Index 0 (the bottom screen), non-paint nodes and
	 * non-touchable screens get no overlay. Alpha is f*0.47*255, so f = 1 gives 119.
	 */
	public void drawOverlay(Node2 n, AbstractWidget a, float f, int i) {
		if (i == 0)
			return;
		if (n.kind != Commands.PAINT_CMD)
			return;
		if (!isTouchable(a))
			return;
		n.layer.painter.drawTexturedRectAt(0, 0, this.width3, this.height3, (int) (f * 0.47f * 255.0f) << 24 | 0x1f1307);
	}

	public void addChild(AbstractWidget a) {
		this.pushScreen(a, true);
	}

	/**
	 * Adding an ActionMenu with force set clears ComboBox.current. The keyboard is hidden unless
	 * the new screen is mode 3. Clearing poppedScreen stops any closing screen from being painted.
	 */
	public void pushScreen(AbstractWidget a, boolean force) {
		// result unused; the call only advances MathHelper.counter
		MathHelper.scramble(17330.0 - MathHelper.reduce(17330.0, 4883.0) * 11874.0);
		synchronized (this.screens) {
			if (force && a instanceof ActionMenu) {
				ComboBox.current = null;
			}
			this.screens.addElement(a);
			this.layoutTop();
			if (a.mode != 3) {
				MainActivity.instance.hideKeyboard();
			}
		}
		GameMain.repaintFlag = 5;
		this.pendingAction = 1;
		this.clearChildren();
		this.poppedScreen = null;
		a.isBordered();
	}

	/**
	 * Removes a only when it is the top. A null argument changes nothing, while a non-top argument
	 * still sets action 222 and calls clearChildren.
	 */
	public void removeTop(WindowPanel a) {
		// result unused
		MathHelper.mix(17330.0, 8.94269954E8, 11874.0);
		if (a == null)
			return;
		synchronized (this.screens) {
			if (this.screens.isEmpty())
				return;
			if (this.screens.lastElement() == a) {
				this.poppedScreen = a;
				this.poppedScreen.hasLinkedChildren();
				this.screens.removeElement(a);
			}
		}
		this.pendingAction = 222;
		this.clearChildren();
	}

	public void popTransient() {
		synchronized (this.screens) {
			if (this.screens.isEmpty())
				return;
			if (this.screens.lastElement() instanceof ActionMenu) {
				this.pop();
			}
		}
	}

	public void pop() {
		synchronized (this.screens) {
			if (this.screens.isEmpty())
				return;
			this.poppedScreen = (AbstractWidget) this.screens.lastElement();
			this.poppedScreen.hasLinkedChildren();
			this.screens.removeElement(this.poppedScreen);
		}
		this.pendingAction = 2;
		this.clearChildren();
	}

	@Override
	public void accept(Node2 n) {
		// Children see coordinates relative to this stack; the finally block undoes the shift on
		// every exit, including the early returns.
		n.setPosition(this.left, this.top2);
		try {
			// Table data is unwrapped by letting it fill a fresh Node2 and taking its value.
			// Strings and DocumentPages are wrapped in a WindowPanel, other widgets are pushed as
			// they are, and an ActionMenu gets half of this width.
			if (n.kind == Commands.ADD_DIALOG_CMD) {
				Object o = n.data;
				if (o instanceof Table) {
					Node2 p = new Node2();
					((Table) o).accept(p);
					o = p.value;
				}
				if (o instanceof StringField) {
					WindowPanel b = new WindowPanel(((StringField) o).value);
					this.addChild(b);
				} else if (o instanceof DocumentPage) {
					WindowPanel b2 = new WindowPanel((DocumentPage) o);
					this.addChild(b2);
				} else if (o instanceof AbstractWidget) {
					if (o instanceof ActionMenu) {
						((ActionMenu) o).width3 = this.width3 >> 1;
					}
					this.addChild((AbstractWidget) o);
				} else {
					DebugUtils.logMessage(this,
							"xcP.iMsgName==S_Constants.MSG_ADD_DIAL \u043d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u043fa\u0440\u0430\u043c\u0435\u0442\u0440 "
									+ DebugUtils.describe(n.data));
				}
				return;
			}
			if (n.kind == Commands.CLOSE_CMD) {
				// An IntField closes every screen with that state id; any other data closes only
				// the top.
				if (n.data instanceof IntField) {
					this.applyEffect(((IntField) n.data).value);
				} else {
					this.pop();
				}
				return;
			}
			if (n.kind == Commands.CLOSED_CMD) {
				this.popOverlays();
				return;
			}
			// Mouse-down picks focusedScreen and continues to processEvent. Move, up and
			// FLAG_TRUE_A clicks reach processEvent only when both a focused screen and a layer
			// exist. Other kinds fall into the branch below.
			if (n.kind == Commands.MOUSE_DOWN_CMD && n.layer != null) {
				this.focusedScreen = this.findScreenAt(n.getRemainingWidth(), n.getRemainingHeight());
				if (this.focusedScreen == null) {
					return;
				}
			} else if (n.kind != Commands.MOUSE_MOVE_CMD && n.kind != Commands.MOUSE_UP_CMD
					&& (n.kind != Commands.MOUSE_CLICK_CMD || !n.data.equals(Commands.FLAG_TRUE_A))) {
				if (n.kind == Commands.ALL_CMD) {
					this.width3 = getParentWidth(n);
					this.height3 = getParentHeight(n);
				}
				// Nodes with code MOUSE_CMD fall through to processEvent, VISIBLE_CMD nodes paint
				// the stack, and every other code is broadcast through sendEvent.
				if (n.code != Commands.MOUSE_CMD) {
					if (n.code == Commands.VISIBLE_CMD) {
						synchronized (this.screens) {
							// Walks down from the top to the highest screen above index 0 that has
							// top2 == 0 and getX true; screens below it are not drawn. Example:
							// with three screens, where index 2 has top2 40 and index 1 qualifies,
							// drawing starts at 1.
							int i;
							for (i = this.screens.size() - 1; i > 0 && (((AbstractWidget) this.screens.elementAt(i))
									.top2 != 0 || !((AbstractWidget) this.screens.elementAt(i)).getX()); i--) {
							}
							while (i < this.screens.size() - 1) {
								AbstractWidget c = (AbstractWidget) this.screens.elementAt(i);
								this.drawOverlay(n, c, 1.0f, i);
								c.accept(n);
								i++;
							}
							if (!this.screens.isEmpty()) {
								AbstractWidget a = (AbstractWidget) this.screens.lastElement();
								// The top screen is painted under the screenState lock, and its
								// overlay strength comes from its own getWidth.
								if (n.kind == Commands.PAINT_CMD && this.poppedScreen == null) {
									this.drawOverlay(n, a, a.getWidth(), i);
									GameMain.instance.screenState.lock();
									try {
										a.accept(n);
									} finally {
										GameMain.instance.screenState.unlock();
									}
								} else {
									this.drawOverlay(n, a, 1.0f, i);
									a.accept(n);
								}
							}
							// A closing screen is drawn above everything else until isClipped says
							// it is done; i+1 keeps its overlay index above zero.
							if (this.poppedScreen != null && n.kind == Commands.PAINT_CMD) {
								if (this.poppedScreen.isClipped()) {
									this.poppedScreen = null;
								} else {
									AbstractWidget d = this.poppedScreen;
									float f = this.poppedScreen.getWidth();
									int i2 = i + 1;
									this.drawOverlay(n, d, f, i2);
									GameMain.instance.screenState.lock();
									try {
										this.poppedScreen.accept(n);
									} finally {
										GameMain.instance.screenState.unlock();
									}
								}
							}
						}
						return;
					}
					this.sendEvent(n);
					return;
				}
			} else if (this.focusedScreen == null || n.layer == null) {
				return;
			}
			this.processEvent(n);
		} finally {
			n.setPosition(-this.left, -this.top2);
		}
	}

	/**
	 * Returns the number of stacked screens.
	 */
	public int isEnabled() {
		synchronized (this.screens) {
			return this.screens.size();
		}
	}

	/**
	 * True only when the top screen is an ActionMenu; unlike the other queries, it runs without
	 * the lock.
	 */
	public boolean isVisible() {
		return !this.screens.isEmpty() && this.screens.lastElement() instanceof ActionMenu;
	}

	@Override
	public boolean isClipped() {
		return true;
	}

	/**
	 * Pops consecutive mode-1 screens off the top, and the last one removed becomes poppedScreen.
	 * An empty stack returns before pendingAction is set.
	 */
	public void popOverlays() {
		// results unused; the scramble call only advances MathHelper.counter
		MathHelper.scramble(17330.0);
		MathHelper.reduce(11874.0, -12447.0);
		synchronized (this.screens) {
			if (this.screens.isEmpty())
				return;
			while (!this.screens.isEmpty() && ((AbstractWidget) this.screens.lastElement()).mode == 1) {
				this.poppedScreen = (AbstractWidget) this.screens.lastElement();
				this.poppedScreen.hasLinkedChildren();
				this.screens.removeElement(this.poppedScreen);
			}
		}
		this.pendingAction = 4;
		this.clearChildren();
	}

	/**
	 * Leaves poppedScreen and pendingAction unchanged; clearChildren then finds the stack empty
	 * and does nothing.
	 */
	public void clear() {
		synchronized (this.screens) {
			this.screens.removeAllElements();
		}
		this.clearChildren();
	}

	public boolean isEmpty() {
		synchronized (this.screens) {
			return this.screens.isEmpty();
		}
	}

	/**
	 * Lays out the top screen and, if there is one, the screen below it, so the last-bounds fields
	 * end up holding the second screen's values.
	 */
	public void layoutTop() {
		synchronized (this.screens) {
			if (this.screens.isEmpty())
				return;
			this.layoutScreen((AbstractWidget) this.screens.lastElement());
			if (this.screens.size() > 1) {
				this.layoutScreen((AbstractWidget) this.screens.get(this.screens.size() - 2));
			}
		}
	}

	@Override
	public boolean getX() {
		return true;
	}

	@Override
	public float getWidth() {
		return 1;
	}

	@Override
	public void isBordered() {
	}

	@Override
	public void hasLinkedChildren() {
	}

	/**
	 * True only when the top screen is a WindowPanel whose isVisible returns true.
	 */
	public boolean topDialogFinished() {
		synchronized (this.screens) {
			if (this.screens.isEmpty()) {
				return false;
			}
			AbstractWidget a = (AbstractWidget) this.screens.lastElement();
			return a instanceof WindowPanel ? ((WindowPanel) a).isVisible() : false;
		}
	}

	@Override
	public Widget getPrimaryItem() {
		synchronized (this.screens) {
			return this.screens.isEmpty() ? null : ((AbstractWidget) this.screens.lastElement()).getPrimaryItem();
		}
	}

	@Override
	public Widget getText() {
		synchronized (this.screens) {
			return this.screens.isEmpty() ? null : ((AbstractWidget) this.screens.lastElement()).getText();
		}
	}

	/**
	 * Runs after each stack change without taking the vector lock. Exceptions are printed and
	 * logged, not rethrown.
	 */
	public void clearChildren() {
		try {
			if (!this.screens.isEmpty()) {
				AbstractWidget a = (AbstractWidget) this.screens.lastElement();
				if (a.getState() == frameKey) {
					if (lastTickTime != -1L) {
						try {
							// Missing entries count as 0, so a missing cap clamps the value to 0.
							// Example: v 10, rate 6, 30 minutes gives 10 + 6*1800000/3600000 = 13,
							// and a cap of 12 makes it 12.
							for (int i = 0; i < 5; i++) {
								IntField v = (IntField) VariableHandler.sharedTable.get(new Integer(valueKeys[i]));
								IntField m = (IntField) VariableHandler.sharedTable.get(new Integer(maxKeys[i]));
								IntField ac = (IntField) VariableHandler.sharedTable.get(new Integer(accumKeys[i]));
								if (v == null) {
									v = new IntField(0);
								}
								if (m == null) {
									m = new IntField(0);
								}
								if (ac == null) {
									ac = new IntField(0);
								}
								// The multiplication is done in long before the division so that
								// rate times elapsed milliseconds does not overflow int; integer
								// division then drops partial units.
								int newVal = (int) ((long) v.value
										+ (long) ac.value * (System.currentTimeMillis() - lastTickTime) / 3600000L);
								if (newVal > m.value) {
									newVal = m.value;
								}
								VariableHandler.sharedTable.put(new Integer(valueKeys[i]), new IntField(newVal));
							}
							a.accept(new Node2(Commands.ALL_ITEMS_CMD, Commands.encodeName("updvx"), null));
						} finally {
							// The timestamp is cleared even when an update fails, so the same
							// interval is never applied twice.
							lastTickTime = -1L;
						}
					}
				} else if (lastTickTime == -1L) {
					lastTickTime = System.currentTimeMillis();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogFileReader.logger.logException(e);
		}
	}

	@Override
	public String toString() {
		return "CLASS{87}";
	}
}
