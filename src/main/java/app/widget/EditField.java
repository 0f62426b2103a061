/*
 * A single-line text input that holds the full string in text and the visible fragment in
 * displayText, with ellipsis markers wherever the string is cut off on either side. cursorPos
 * counts characters back from the end of the text, so 0 means after the last character. A click
 * opens the keyboard through MainActivity and sets cursorPos to -1, so the next paint, which has a
 * painter to measure with, places the cursor from the click x. Each paint draws the background
 * effect, the blinking cursor and then the text fragment. Text arrives through onResult or VALUE,
 * DEFAULT and INSERT_STRING commands, and each change to the text is reported to the style with
 * CHANGE_CMD.
 */
package app.widget;

import Platform.Browser.C_Canvas;
import Platform.camera.ResultListener;
import app.android.ColorTextElement;
import app.android.FormatElement;
import app.android.SimpleElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ClippedPainter;
import app.math.Node2;
import app.message.value.StringField;
import app.scene.StyledWidget;
import effects.Effect;
import effects.Opcode;

import android.util.Log;

import java.io.IOException;

import start.MainActivity;

public class EditField extends StyledWidget
        implements ResultListener {
    /**
     * Font whose metrics size the field and lay out the text; drawText reads metrics from factor64
     * directly.
     */
    protected FormatElement font = StandardFilter.factor64;
    protected String text;
    protected String initialText;

    /**
     * bgColor is set on the painter just before the text is laid out, and borderColor is the
     * cursor colour. textColor is only read and written by serialization here.
     */
    protected int bgColor = 0xdd2222;
    protected int textColor = 0xbb4444;
    protected int borderColor = 0xffcccccc;

    /**
     * Stored and serialized; the blinking in drawCursor uses its own 750 ms period.
     */
    public int blinkInterval = 2000;
    public int caretPos = 0;

    /**
     * Number of characters of text cut off before and after the visible fragment; rightScroll is
     * what lies beyond the fragment's end.
     */
    private int leftScroll = 0;
    private int rightScroll = 0;

 /**
  * MOUSE_ON_CMD switches currentEffect to pressedEffect and every paint switches it back to
  * defaultEffect.
  */
 protected Effect defaultEffect, currentEffect, pressedEffect;

    /**
     * True means the text is laid out from its start; resetScroll recomputes this from
     * scrollOffset after each layout.
     */
    private boolean redraw;
    private boolean cursorOn;
    private int marginStart, marginLeft, marginTop, marginBottom;

    private boolean blinkEnabled;
    private long lastBlinkTime;
    private boolean blinkState;
    private int cursorPos;

    /**
     * Click x saved on MOUSE_CLICK_CMD and consumed by placeCursor on the next paint.
     */
    private int startCursor;
    private String displayText;

    private String ellipsis;
    /**
     * Pixels of horizontal drag applied to clipped text, clamped by scrollText.
     */
    private int scrollOffset;
    /**
     * Set whenever the text changes and cleared at the end of every layoutText.
     */
    private boolean changed;

    public EditField() {
        this(StandardFilter.factor57);
    }

    public EditField(int type) {
        this();
        this.targetType = type;
    }

    public EditField(FormatElement formatRef) {
        super(formatRef);
        try {
            this.currentEffect = defaultEffect = Opcode.opcode19;
            this.pressedEffect = Opcode.opcode20;
            redraw = true;
            cursorOn = false;
            // Margins are 1/55 of the shorter screen side; a 1100 by 2200 screen gives 20 px.
            marginStart = marginLeft = Math.min(GameMain.instance.screenWidth, GameMain.instance.screenHeight) / 55;
            marginTop = Math.min(GameMain.instance.screenWidth, GameMain.instance.screenHeight) / 55;
            marginBottom = Math.min(GameMain.instance.screenWidth, GameMain.instance.screenHeight) / 55;
            rightScroll = leftScroll = 0;

            blinkEnabled = true;
            lastBlinkTime = System.currentTimeMillis();
            blinkState = true;
            cursorPos = 0;
            startCursor = -1;
            displayText = text = "";
            ellipsis = "..";
            scrollOffset = 0;
            changed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a click x to cursorPos counted from the end of the text. A click left of the text area
     * puts the cursor at the fragment's start, and a click right of it puts the cursor at the
     * fragment's end, which is rightScroll. A click in between counts the characters up to the
     * click and subtracts the right marker's length when the right side is clipped. For an
     * unclipped "hello", a click at the far left gives 5, which is before the h.
     */
    private void placeCursor(ClippedPainter attr, int clicked) {
        try {
            if (displayText == null || displayText.length() == 0) {
                cursorPos = 0;
                return;
            }
            int rstart = marginStart;
            // The usable area shrinks by the ellipsis width on each side that is clipped.
            int rend = width3 - marginLeft;
            if (ellipsis.length() > 0) {
                if (leftScroll > 0) rstart += attr.getTextWidth(ellipsis);
                if (rightScroll > 0) rend -= attr.getTextWidth(ellipsis);
            }
            if (clicked <= rstart) {
                cursorPos = rightScroll + displayText.length();
                if (ellipsis.length() > 0) {
                    if (leftScroll > 0) {
                        Log.i("HL ", "hl " + leftScroll);
                        cursorPos -= ellipsis.length();
                    }
                    if (rightScroll > 0) {
                        Log.i("HR ", "hr " + rightScroll);
                        cursorPos -= ellipsis.length();
                    }
                }
            } else if (clicked >= rend) {
                cursorPos = rightScroll;
            } else {
                cursorPos = rightScroll + attr.countCharsFrom(displayText, clicked - marginStart);
                if (ellipsis.length() > 0) {
                    if (rightScroll > 0) {
                        cursorPos -= ellipsis.length();
                    }
                }
            }
            Log.e("BLINK POSITION", "POSITION IS " + cursorPos);
            Log.v("CUTTED", "L " + leftScroll + ", R " + rightScroll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawCursor(ClippedPainter attr, Node2 event) {
        try {
            // Flips the blink phase once 750 ms have passed since the last flip; the bar is drawn
            // only in the on phase.
            if (System.currentTimeMillis() - lastBlinkTime > 750) {
                blinkState = !blinkState;
                lastBlinkTime = System.currentTimeMillis();
            }
            if (blinkState) {
                attr.setColor(borderColor);
                drawText(attr, event);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // draw fragment of text, that fits for this control
    private void layoutText(ClippedPainter attr, SimpleElement metrics, String ttext) {
        try {
            // If the whole string fits between the margins, both scroll counts reset and redraw is
            // forced. Redraw lays the text out from its start, and leftScroll becomes the count of
            // characters cut off, less the marker length when clipped; 20 characters shown as 12
            // including ".." give 20 - 12 - 2 = 6. Otherwise findBreakIndex gives rightScroll and
            // the text is drawn with markers on both sides until the drag nears the end. Within 3
            // px of the end the tail is drawn and leftScroll resets to 0.
            int textX = marginStart;
            int lY = marginTop + metrics.top;
            int rX = width3 - marginStart - marginLeft;
            if (ttext == null || ttext.length() == 0) {
                displayText = ttext;
            } else {
                int width = attr.measureText(ttext);
                if (width <= (width3 - marginStart - marginLeft)) {
                    leftScroll = 0;
                    rightScroll = 0;
                    redraw = true;
                }
                if (redraw) {
                    displayText = attr.drawLocalized(ttext, ellipsis, textX, lY, rX);
                    leftScroll = ttext.length() - displayText.length();
                    if (!ttext.equals(displayText))
                        leftScroll -= ellipsis.length();
                } else if (!redraw && scrollOffset < (attr.measureText(ttext) - rX) - 3) {
                    rightScroll = attr.findBreakIndex(ttext, ellipsis, scrollOffset);
                    displayText = attr.drawBordered(ttext.substring(0, ttext.length() - rightScroll), ellipsis, textX, lY, rX);
                    leftScroll = ttext.length() - rightScroll -
                            (displayText.length() - 2 * ellipsis.length());
                } else if (!redraw && scrollOffset >= (attr.measureText(ttext) - rX) - 3) {
                    displayText = attr.drawShaped(ttext, ellipsis, textX, lY, rX);
                    rightScroll = ttext.length() - (displayText.length() - ellipsis.length());
                    leftScroll = 0;
                } else {
                    Log.e("SOME UNEXPECTED CASE", "hr " + rightScroll + ", hl " + leftScroll + ", scr " + scrollOffset +
                            ", sw-w " + (attr.measureText(ttext) - rX) + ", lds " + displayText +
                            ", str " + ttext);
                }
                // Drag changes apply to the next frame's layout, and resetScroll then decides
                // whether that layout restarts from the beginning.
                scrollText(attr, ttext, rX);
                resetScroll();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // changed is cleared even when drawing throws.
            changed = false;
        }
    }

    private void scrollText(ClippedPainter attr, String ttext, int rX) {
        try {
            // Scrolling applies only while the cursor is shown and the text is clipped. The offset
            // is clamped to the range from 0 to text width minus rX; a text width of 500 with rX
            // 300 caps it at 200.
            if (cursorOn && text != null && displayText != null && !text.equals(displayText)) {
                if (C_Canvas.dragDeltaX != 0) {
                    scrollOffset += C_Canvas.dragDeltaX;
                    if (scrollOffset < 0)
                        scrollOffset = 0;
                    else if (scrollOffset >= (attr.measureText(ttext) - rX))
                        scrollOffset = (attr.measureText(ttext) - rX);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the cursor as a bar from tY to bY, where lineH is the font height plus metrics. tY is
     * marginTop + lineH/5 and bY is tY + lineH - lineH/3; with lineH 30 and marginTop 20 the bar
     * runs from 26 to 46. The bar's x is the width of the fragment up to the cursor, and tmpPos is
     * cursorPos restated from the end of displayText.
     */
    private void drawText(ClippedPainter attr, Node2 event) {
        int bX = 0;
        int tmpPos = 0;
        try {
            SimpleElement metrics = StandardFilter.factor64.render(event.layer.painter.texture);
            int fh = ClippedPainter.fontHeight(host);
            int tX = marginStart;
            int tY = marginTop + (fh + metrics.top + metrics.bottom) / 5;
            int bY = tY + fh + metrics.top + metrics.bottom - (fh + metrics.top + metrics.bottom) / 3;
            if (displayText != null && displayText.length() != 0) {
                // Only the right side is clipped: tmpPos is cursorPos minus the hidden characters,
                // plus the marker. With rightScroll 4, cursorPos 6 and ".." this gives 4, and a
                // cursor inside the hidden part goes to position 0.
                if (rightScroll > 0 && leftScroll == 0) {
                    tmpPos = cursorPos - rightScroll + ellipsis.length();
                    if (tmpPos < ellipsis.length()) {
                        tmpPos = 0;
                    }
                } else if (leftScroll > 0 && rightScroll == 0) {
                    tmpPos = cursorPos;
                    if (tmpPos > displayText.length() - ellipsis.length()) {
                        tmpPos = displayText.length();
                    }
                } else if (leftScroll > 0 && rightScroll > 0) {
                    tmpPos = cursorPos - rightScroll + ellipsis.length();
                    if (tmpPos <= displayText.length() - ellipsis.length()) {
                        if (tmpPos < ellipsis.length()) {
                            tmpPos = 0;
                        }
                    } else {
                        tmpPos = displayText.length();
                    }
                } else {
                    tmpPos = cursorPos;
                }
                String tmp = displayText.substring(0, displayText.length() - tmpPos);
                bX = tX + attr.measureText(tmp);
            } else {
                bX = tX;
            }
            // Four adjacent 1 px columns make a bar 4 px wide.
            attr.drawRect(bX, tY, bX, bY, 0xff4f1f09);
            bX += 1;
            attr.drawRect(bX, tY, bX, bY, 0xff4f1f09);
            bX += 1;
            attr.drawRect(bX, tY, bX, bY, 0xff4f1f09);
            bX += 1;
            attr.drawRect(bX, tY, bX, bY, 0xff4f1f09);
        } catch (Exception e) {
            Log.e("ERROR", "bX " + bX + ", tmpPos " + tmpPos + ", LDS " + displayText);
            e.printStackTrace();
        }
    }

    private void showCursor() {
        if (!cursorOn) {
            cursorOn = !cursorOn;
        }
    }

    private void hideCursor() {
        if (cursorOn) {
            cursorOn = !cursorOn;
        }
    }

    private void resetScroll() {
        // An offset of 5 px or less counts as not scrolled, so it snaps back and the next layout
        // starts from the beginning of the text.
        if (scrollOffset <= 5) {
            rightScroll = 0;
            scrollOffset = 0;
            redraw = true;
        } else {
            redraw = false;
        }
    }

    private void clearText() {
        try {
            // Empties both strings and reports the change to the style. It also clears
            // MainActivity's input and gives it cursorPos -1, and that -1 makes the next paint
            // place the cursor again.
            text = displayText = "";
            changed = true;
            if (style != null) {
                style.accept(new Node2(Commands.ALL_ITEMS_CMD, Commands.CHANGE_CMD, null));
            }
            MainActivity.instance.clearInputText();
            cursorPos = -1;
            MainActivity.instance.setCursorOffset(cursorPos);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResult(Object value) {
        try {
            // Callback for the keyboard listener registered on click; a value that is not a String
            // fails the cast, which is caught, and text keeps its old value.
            text = (String) value;
            changed = true;
            if (style != null) {
                style.accept(new Node2(Commands.ALL_ITEMS_CMD, Commands.CHANGE_CMD, null));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One-shot flag: the first event carrying a layer wraps host in a ColorTextElement built from
     * the factor57 font's colour.
     */
    boolean enabled = true;

    @Override
    public void accept(Node2 event) {
        if (event.kind == Commands.MOUSE_DOWN_CMD) {
            Node2.activeItem = this;
        }

        super.accept(event);

        if (enabled && event.layer != null) {
            host = new ColorTextElement(ClippedPainter.currentFont(StandardFilter.factor57).colorText, host);
            enabled = false;
        }

        event.setPosition(this.left, this.top2);
        try {
            // Value commands are handled only when the code matches targetType or THIS_CMD. A
            // StringField replaces the text, and a null or empty value clears the field. The reply
            // always holds the current text.
            if (event.code == targetType || event.code == Commands.THIS_CMD) {
                if (event.kind == Commands.VALUE_CMD || event.kind == Commands.DEFAULT_CMD) {
                    if (event.data instanceof StringField) {
                        text = ((StringField) event.data).value;
                        if (text == null || text.length() == 0) {
                            clearText();
                        }
                    }
                    event.value = new StringField(text);
                } else if (event.kind == Commands.INSERT_STRING_CMD) {
                    if (event.data instanceof StringField) {
                        String inserted = ((StringField) event.data).value;
                        if (inserted != null && inserted.length() > 0) {
                            // Inserts at cursorPos counted from the end: "abcd" with cursorPos 1
                            // and "X" gives "abcXd". The offset stays the same, so the cursor
                            // lands after the inserted text.
                            text = new String(text.substring(0, text.length() - cursorPos) + inserted +
                                    text.substring(text.length() - cursorPos, text.length()));
                            MainActivity.instance.setCursorOffset(cursorPos);
                            MainActivity.instance.setInputText(text);
                        }
                    }
                    event.value = new StringField(text);
                }
            }

            if (event.kind == Commands.MOUSE_ON_CMD) {
                showCursor();
                currentEffect = pressedEffect;
            } else if (event.kind == Commands.MOUSE_MOVING_CMD) {
                event.value = Commands.LEVEL_TWO;
            } else if (event.kind == Commands.MOUSE_CLICK_CMD) {
                showCursor();
                // Restarts the blink in the on phase and defers placing the cursor to the next
                // paint, where text can be measured.
                startCursor = event.getRemainingWidth();
                cursorPos = -1;
                lastBlinkTime = System.currentTimeMillis();
                blinkState = true;
                MainActivity.instance.showKeyboard();
                MainActivity.instance.setTextListener(this, text);
            } else if (event.kind == Commands.ALL_CMD) {
                if (event.layer != null) {
                    this.stretchHorizontal();
                    SimpleElement metrics = font.render(event.layer.painter.texture);
                    this.width3 = getParentWidth(event);
                    // For example, a font height of 24 with metrics of 3 and 3 and margins of 20
                    // and 20 gives a height of 70.
                    height3 = ClippedPainter.fontHeight(host) + metrics.top + metrics.bottom +
                            marginTop + marginBottom;
                }
            } else if (event.kind == Commands.PAINT_CMD && event.data instanceof ClippedPainter) {
                // cursorOn is cleared at the end of every paint, so the cursor shows only on
                // paints that follow a MOUSE_ON or click event; drawCursor runs before layoutText,
                // so the bar is drawn before the text.
                event.layer.painter.drawSized2(currentEffect, this);

                ClippedPainter attr = (ClippedPainter) event.data;
                attr.setCanvas(host);
                SimpleElement metrics = font.render(attr.texture);
                if (cursorPos == -1) {
                    placeCursor(attr, startCursor);
                    MainActivity.instance.setCursorOffset(cursorPos);
                }
                if (cursorOn && blinkEnabled) drawCursor(attr, event);
                attr.setColor(bgColor);
                layoutText(attr, metrics, text);
                hideCursor();
                currentEffect = defaultEffect;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            event.setPosition(-this.left, -this.top2);
        }
    }


    @Override
    public void readFrom(RecordReader data) throws IOException {
        super.readFrom(data);
        text = data.readString();
        blinkInterval = data.readInt();
        caretPos = data.readInt();
        if (data.version >= 31) {
            initialText = data.readString();

            textColor = data.readInt();
        } else if (data.version >= 29) {
            text = data.readString();
        }

        if (data.version >= 34) {
            data.readByte();

            marginStart = data.readShort();
            marginLeft = data.readShort();
            marginTop = data.readShort();
            marginBottom = data.readShort();
        }
    }

    @Override
    public void writeTo(RecordWriter data) throws IOException {
        super.writeTo(data);
        data.writeString(text);
        data.writeInt(blinkInterval);
        data.writeInt(caretPos);

        if (data.version >= 31) {
            data.writeString(initialText);

            data.writeInt(textColor);
        } else if (data.version >= 29) {
            data.writeString(text);
        }

        if (data.version >= 34) {
            // The flag byte is always written as 0, and the margins are written as shorts, so each
            // must fit the short range to read back unchanged.
            byte asFlags = 0x0;

            data.writeByte(asFlags);

            data.writeShort(marginStart);
            data.writeShort(marginLeft);
            data.writeShort(marginTop);
            data.writeShort(marginBottom);
        }
    }
}
