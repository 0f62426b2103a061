/*
 * Shows a row of tab pages with one selected. An ALL_CMD pass measures every page and spreads them
 * across the width. A PAINT_CMD pass draws a half-height strip, then the pages, with the selected
 * one shifted. Mouse events may change selectedIndex through selectTab, and then go to the
 * selected page. A painter position below 100 puts the strip and pages at the top, otherwise at
 * the bottom.
 */
package app.ui.panel2;

import Platform.Browser.C_Canvas;

import app.dispatch.PageView;
import app.dispatch.TabEntry;
import app.event.Commands;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.Placement;
import app.message.value.ByteField;
import app.signal.Call;
import app.signal.Dispatch;
import app.signal.Step;
import effects.Opcode;

import java.io.IOException;

public class TabPanel extends FlagPanel {
    static Call styleSpec;
    static Step defaultStyle2;
    /**
     * Null until readFrom runs; mouse events index it with selectedIndex, so they need at least
     * one tab.
     */
    TabEntry[] tabs;
    /**
     * Only selectTab changes it; readFrom leaves it as it was.
     */
    int selectedIndex = 0;
    private Placement tabState;

    static {
        // Built once and shared by every instance; accept hands it to the default listener on
        // horizontal scroll commands.
        styleSpec = new Call('g', Commands.THIS_CMD, Commands.CLOSE_CMD, null);

        defaultStyle2 = Dispatch.wrap(styleSpec);
    }

    {
        this.tabState = new Placement();
    }


    /**
     * Returns with no effect when i is already selected. Otherwise the node is relabelled
     * MOUSE_CLICK_CMD just for the new tab's background, then its own kind is restored for the
     * rest of accept. i must be a valid index into tabs.
     */
    private void selectTab(int i, Node2 node) {
        DampState.getInstance().decay(1.0246963E8F);
        DampState.getInstance().decay(1.0246963E8F);

        if (i == this.selectedIndex) {
            return;
        }

        this.selectedIndex = i;

        int oldKind = node.kind;
        node.kind = Commands.MOUSE_CLICK_CMD;

        if (this.tabs[this.selectedIndex].background != null) {
            this.tabs[this.selectedIndex].background.accept(node);
        }

        node.kind = oldKind;
    }


    @Override
    public void accept(Node2 node) {
        // Horizontal scrolls return before the translation below, so no child sees them and
        // nothing needs undoing.
        if (node.kind == Commands.SCROLL_LEFT_CMD || node.kind == Commands.SCROLL_RIGHT_CMD) {
            Node2.defaultListener.accept(styleSpec);

            return;
        }
        node.setPosition(this.left, this.top2);
        try {
            super.forwardEvent(node);

            if (node.kind == Commands.ALL_CMD) {
                // A provisional height of 15; the layout block at the end of this pass replaces it
                // with one computed from the pages.
                this.width3 = getParentWidth(node);
                this.height3 = 15;
            } else if (node.kind == Commands.PAINT_CMD) {
                this.tabState.width = this.width3;
                this.tabState.height = this.height3 / 2;

                // Painter positions below 100 draw the strip in the top half, others in the bottom
                // half.
                if (node.layer.painter.getPosition() < 100) {
                    this.tabState.posY = 0;
                    node.layer.painter.drawElementAt(Opcode.opcode32, this.tabState);
                } else {
                    this.tabState.posY = this.height3 / 2;
                    node.layer.painter.drawElementAt(Opcode.opcode34, this.tabState);
                }
            }

            if (node.code == Commands.MOUSE_CMD) {
                // Selects the tab whose horizontal span, inclusive at both ends, contains
                // getRemainingWidth(). Where spans touch, the later tab wins, because each match
                // is selected in turn.
                if (node.kind == Commands.MOUSE_DOWN_CMD && node.data != null &&
                        node.data.equals(Commands.LEVEL_TWO)) {
                    for (int i = 0; i < this.tabs.length; i++) {
                        if (this.tabs[i].content.left <= node.getRemainingWidth() && node.getRemainingWidth() <= this.tabs[i].content.getRight()) {
                            selectTab(i, node);
                        }
                    }
                }

                if (node.kind == Commands.MOUSE_MOVE_CMD && node.data instanceof ByteField) {
                    byte bits = ((ByteField) node.data).value;
                    int dir1 = bits & 0x2;
                    int dir0 = bits & 0x1;
                    int newIndex;

                    // Bit 0x1 steps back and wins when both bits are set; bit 0x2 steps forward.
                    // Both wrap: with three tabs, stepping back from 0 selects 2.
                    if (dir0 > 0) {
                        newIndex = this.selectedIndex - 1;

                        if (newIndex < 0) {
                            newIndex = this.tabs.length - 1;
                        }

                        selectTab(newIndex, node);
                    } else if (dir1 > 0) {
                        newIndex = this.selectedIndex + 1;

                        if (newIndex >= this.tabs.length) {
                            newIndex = 0;
                        }

                        selectTab(newIndex, node);
                    }
                }

                // Clicks are kept from the background here; it receives them only through
                // selectTab.
                if (node.kind != Commands.MOUSE_CLICK_CMD && this.tabs[this.selectedIndex].background != null) {
                    this.tabs[this.selectedIndex].background.accept(node);
                }

                this.tabs[this.selectedIndex].content.accept(node);
            } else if (node.kind == Commands.PAINT_CMD) {
                for (int j = 0; j < this.tabs.length; j++) {
                    if (this.selectedIndex == j) {
                        // The selected page shifts by a fortieth of the shorter view side, for
                        // example 15 for an 800 by 600 view. It moves down for top tabs and up
                        // otherwise, and finally undoes the shift.
                        int d = Math.min(C_Canvas.viewSize.width, C_Canvas.viewSize.height) / 40;

                        if (node.layer.painter.getPosition() < 100) {
                            node.setPosition(0, d);
                            try {
                                this.tabs[j].content.accept(node);
                            } finally {
                                node.setPosition(0, -d);
                            }
                        } else {
                            node.setPosition(0, -d);
                            try {
                                this.tabs[j].content.accept(node);
                            } finally {
                                node.setPosition(0, d);
                            }
                        }
                    } else {
                        this.tabs[j].content.accept(node);
                    }
                }
            } else {
                // Other events, ALL_CMD included, reach every page, so each page has handled this
                // pass before the layout below.
                for (int j = 0; j < this.tabs.length; j++) {
                    this.tabs[j].content.accept(node);
                }
            }

            if (node.kind == Commands.ALL_CMD) {
                // Uses size() as a page's width and capacity() as its height; the strip becomes
                // the tallest page plus 2.
                this.height3 = 0;
                int width = 0;

                int i;
                for (i = 0; i < this.tabs.length; i++) {
                    width += this.tabs[i].content.size();
                    if (this.tabs[i].content.capacity() > this.height3) {
                        this.height3 = this.tabs[i].content.capacity();
                    }
                }

                this.height3 += 2;

                // Spare width is what remains after the pages and a margin of 4 at each side,
                // floored at 0.
                width = this.width3 - width - 8;
                if (width < 0) {
                    width = 0;
                }

                i = 4;

                if (node.layer.painter.getPosition() < 100) {
                    for (int j = 0; j < this.tabs.length; j++) {
                        this.tabs[j].content.left = i;

                        if (this.tabs.length - 1 - j != 0) {
                            // Each gap takes an even share of the spare width still left. Width
                            // 100 with three pages of size 20 leaves 32, so the pages start at 4,
                            // 40 and 76. The last page adds no gap, which keeps the divisor above
                            // zero.
                            int div = width / (this.tabs.length - 1 - j);

                            width -= div;

                            i += this.tabs[j].content.size() + div;
                        }

                        this.tabs[j].content.top2 = 1;
                    }
                } else {
                    for (int j = 0; j < this.tabs.length; j++) {
                        this.tabs[j].content.left = i;

                        if (this.tabs.length - 1 - j != 0) {
                            int div = width / (this.tabs.length - 1 - j);

                            width -= div;

                            i += this.tabs[j].content.size() + div;
                        }

                        // Bottom tabs end one pixel above the strip's bottom edge.
                        this.tabs[j].content.top2 = this.height3 - this.tabs[j].content.capacity() - 1;
                    }
                }
            }
        } finally {
            node.setPosition(-this.left, -this.top2);
        }
    }


    @Override
    public void readFrom(RecordReader in) throws IOException {
        DampState.getInstance().decay(1.0246963E8F);

        super.readFrom(in);

        // A negative count makes this allocation throw NegativeArraySizeException.
        this.tabs = new TabEntry[in.readInt()];

        for (int i = 0; i < this.tabs.length; i++) {
            this.tabs[i] = new TabEntry();
            this.tabs[i].content = new PageView(in);
            // Backgrounds are always read as Dispatch records, which is the type writeTo casts to.
            this.tabs[i].background = new Dispatch();
            ((Dispatch) this.tabs[i].background).readFrom(in);
        }
    }


    @Override
    public void writeTo(RecordWriter out) throws IOException {
        super.writeTo(out);

        // Writes the count first, then each page followed by its background, in the same order
        // readFrom reads them.
        out.writeInt(this.tabs.length);

        for (int i = 0; i < this.tabs.length; i++) {
            this.tabs[i].content.writeTo(out);
            ((Dispatch) this.tabs[i].background).writeTo(out);
        }
    }


    @Override
    public String toString() {
        return "CLASS{" + 85 + "}";
    }
}
