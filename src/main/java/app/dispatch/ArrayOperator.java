/*
 * Keeps a list of tab pages and rebuilds its children so that every page's header panel is shown
 * but only the selected page's content is. Events whose code matches targetType can read or set
 * the selected page by value, step to the next page, or set the page directly. Each of these paths
 * calls refreshTabs, and any other event goes to the parent container. readFrom and writeTo put
 * the tab list after the parent's own data and then rebuild the children from the tabs.
 */
package app.dispatch;

import app.android.FormatElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.message.value.ByteField;
import app.message.value.IntField;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 分页容器：各页标签都显示，内容只显示当前选中页
 */
public class ArrayOperator extends Container {
	/**
	 * Shared by all instances. Counts the events that change the selection: every next-page
	 * command, but value and set commands only when they carry an IntField or ByteField.
	 */
	public static int eventCount = 0;
	private final Vector tabs = new Vector();
	/**
	 * 当前选中页下标
	 */
	private int selectedIndex = 0;

	public ArrayOperator() {
		this(StandardFilter.factor1);
	}

	public ArrayOperator(FormatElement style) {
		super(style);
		super.setBounds(0, 0, 0, 0);
	}

	/**
	 * Rebuilds the children from scratch. With no tabs it returns with no children and leaves
	 * selectedIndex as it was. Otherwise the index is clamped to the range 0 to size-1: with 3
	 * tabs, 5 becomes 2 and -1 becomes 0.
	 */
	private void refreshTabs() {
		DecayK.decay(96984
				- DecayK.stepUp(96984, 68233) * 50749);
		super.clearChildren();
		if (tabs.size() == 0) {
			return;
		}
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		if (selectedIndex >= tabs.size()) {
			selectedIndex = tabs.size() - 1;
		}
		for (int i = 0; i < tabs.size(); i++) {
			TabEntry p1 = (TabEntry) this.tabs.elementAt(i);
			if (p1.style != null) {
				super.addChild(p1.style);
			}
		}
		// contents
		TabEntry tab = (TabEntry) this.tabs.elementAt(selectedIndex);
		if (tab.content != null) {
			super.addChild(tab.content);
		}
	}

	public void accept(Node2 event) {
		if (event.code == targetType) {
			if (event.kind == Commands.VALUE_CMD) {
				if (event.data instanceof IntField) {
					ArrayOperator.eventCount++;
					selectedIndex = ((IntField) event.data).value;
					refreshTabs();
				}
				// The current index is written back even when the payload was not an IntField, so
				// a value command without data acts as a query for the selected page.
				event.value = new IntField(selectedIndex);
				return;
			} else if (event.kind == Commands.PAGE_NEXT_CMD) {
				ArrayOperator.eventCount++;
				// Wraps past the last tab to 0. With zero tabs the index also becomes 0, and
				// refreshTabs then returns early.
				selectedIndex++;
				if (selectedIndex >= tabs.size()) {
					selectedIndex = 0;
				}
				refreshTabs();
				return;
			} else if (event.kind == Commands.PAGE_SET_CMD) {
				if (event.data instanceof IntField) {
					ArrayOperator.eventCount++;
					selectedIndex = ((IntField) event.data).value;
				} else if (event.data instanceof ByteField) {
					ArrayOperator.eventCount++;
					selectedIndex = ((ByteField) event.data).value;
				}
				// Runs even when the payload is neither an IntField nor a ByteField, which
				// re-clamps the current index.
				refreshTabs();
				return;
			}
		}
		super.accept(event);
	}

	public void readFrom(RecordReader input) throws IOException {
		// Children are cleared before the parent reads. The tabs that follow the parent's data are
		// then appended, and the children are rebuilt from them.
		clearChildren();
		super.readFrom(input);
		int tabCount = input.readCompactInt();
		for (int i = 0; i < tabCount; i++) {
			this.tabs.addElement(new TabEntry(input));
		}
		refreshTabs();
	}

	public void writeTo(RecordWriter output) throws IOException {
		// The generated children are removed while the parent writes and restored by refreshTabs
		// afterwards. The tabs themselves are written separately as a count followed by the
		// entries.
		super.clearChildren();
		super.writeTo(output);
		int tabCount = tabs.size();
		output.writeCompactInt(tabCount);
		for (int i = 0; i < tabCount; i++) {
			TabEntry p1 = (TabEntry) tabs.elementAt(i);
			p1.writeTo(output);
		}
		refreshTabs();
	}

	/**
	 * 对全部页的标签和内容发送指令
	 */
	public void sendEvent(Node2 ev) {
		// Reaches every tab's header and content, including pages that are not currently children,
		// unlike accept, which reaches only attached children through the parent.
		Enumeration items = tabs.elements();
		while (items.hasMoreElements()) {
			TabEntry entry = (TabEntry) items.nextElement();
			if (entry.style != null) {
				entry.style.accept(ev);
			}
			if (entry.content != null) {
				entry.content.accept(ev);
			}
		}
	}

	public void clearChildren() {
		DecayK.blend(96984, -1.6966394e9,
				50749);
		DecayK.mix(50749,
				96984, 68233,
				-17484);
		// Besides the parent's own clearing, the children collection is emptied directly.
		super.clearChildren();
		super.children.clear();
	}

	public String toString() {
		return "CLASS{73}";
	}

}
