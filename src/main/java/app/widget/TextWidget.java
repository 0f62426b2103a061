/*
 * An editable text field whose entered text lives in a MaskedText buffer. A click opens a
 * TextInputDialog whose result comes back through onResult, and messages for targetType or
 * THIS_CMD append to, set or read that text. Layout sizes the field from the font and padding.
 * Painting draws the current background image, then the buffer text aligned by alignment2, or the
 * placeholder text in color when the buffer is empty. readFrom and writeTo persist the state with
 * version-gated fields.
 */
package app.widget;

import Platform.Browser.C_Canvas;
import Platform.camera.ResultListener;
import Platform.camera.TextInputDialog;
import app.android.ColorTextElement;
import app.android.FormatElement;
import app.android.SimpleElement;
import app.android.StandardFilter;
import app.codec.DebugUtils;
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
import java.io.IOException;

public class TextWidget extends StyledWidget implements ResultListener {
	
	/**
	 * Placeholder, drawn in color only while the buffer is empty.
	 */
	protected String text;
	
	/**
	 * 1 centers and 2 right-aligns the text; any other value leaves it at the left edge.
	 */
	private byte alignment2 = 0;
	
	private int paddingTop2 = 0;
	
	private int paddingBottom = 0;
	
	private int paddingLeft2 = 4;
	
	private int paddingRight = 4;
	
	private int textOffsetY = 0;

	protected FormatElement font = StandardFilter.factor64;

	protected MaskedText textBuffer = new MaskedText();

	protected int color = 0xff0000;
	
	public int maxLength = 2000;

	/**
	 * Passed on to TextInputDialog, and checked for the masked-drawing bit when painting.
	 */
	public int flags = 0;

	boolean firstLayout = true;

	protected Effect pressedImage;

	/**
	 * pressedImage and currentImage start as the same effect; MOUSE_ON swaps currentImage to
	 * idleImage, and each paint sets it back after drawing.
	 */
	protected Effect currentImage = this.pressedImage = Opcode.opcode19;

	protected Effect idleImage = Opcode.opcode20;

	public TextWidget() {

		this(StandardFilter.factor57);

	}

	public TextWidget(int targetType) {

		this();
		this.targetType = targetType;

	}

	public TextWidget(FormatElement elt) {

		super(elt);

	}

	private void drawDefaultCaret(ClippedPainter painter, SimpleElement elt, MaskedText text, boolean border) {
		
		// Inner width is width3 less 8 and both side paddings; e.g. width3 200 with paddings of 4
		// gives 184, and a 100-wide text that is centered gets xOff 42.
		int width = this.width3 - 8 - this.paddingRight - this.paddingLeft2;
		int textWidth = text.measureWidth(painter, width);
		int xOff = 0;
		switch (this.alignment2) {
		case 1:
			xOff = (width - textWidth) / 2;
			break;
		case 2:
			xOff = width - textWidth;
			break;
		}
		
		text.draw(painter, xOff + this.paddingRight + 4, this.textOffsetY + this.paddingTop2 + elt.top, width, border);
		
	}
	
	private void drawString(ClippedPainter painter, SimpleElement elt, String text) {
		
		int width = this.width3 - 8 - this.paddingRight - this.paddingLeft2;
		int textWidth = painter.measureTruncated(text, width);
		int xOff = 0;
		switch (this.alignment2) {
		case 1:
			xOff = (width - textWidth) / 2;
			break;
		case 2:
			xOff = width - textWidth;
			break;
		}
		
		painter.drawText(text, xOff + this.paddingRight + 4, this.textOffsetY + this.paddingTop2 + elt.top, width);
		
	}

	/**
	 * result must be the TextInputDialog itself; its escaped text replaces the buffer, and the
	 * style is told of the change.
	 */
	public void onResult(Object result) {
		
		this.textBuffer.setText(((TextInputDialog) result).getEscapedText());
		if (this.style != null)
			this.style.accept(new Node2(Commands.ALL_ITEMS_CMD, Commands.CHANGE_CMD, null));
		
	}

	public void accept(Node2 msg) {

		if (msg.kind == Commands.MOUSE_DOWN_CMD)
			Node2.activeItem = this;
		
		super.accept(msg);
		if (this.firstLayout && msg.layer != null && msg.kind == Commands.PAINT_CMD) {
			
			// Wraps host once, on the first paint that has a layer, in the text color of the
			// factor57 font.
			this.host = new ColorTextElement(ClippedPainter.currentFont(StandardFilter.factor57).colorText, this.host);
			this.firstLayout = false;
			
		}
		
		if (msg.code == this.targetType || msg.code == Commands.THIS_CMD) {
			
			if (msg.kind == Commands.INSERT_STRING_CMD) {
				
				if (msg.data != null && msg.data instanceof StringField)
					this.textBuffer.setText(this.textBuffer.getText() + ((StringField) msg.data).value);
				
			} else if (msg.kind == Commands.VALUE_CMD || msg.kind == Commands.DEFAULT_CMD) {
				
				// Non-string data is stored through toString; without data the message only reads.
				// Either way, the reply is the buffer text.
				if (msg.data != null)
					
					this.textBuffer.setText(msg.data instanceof StringField ? ((StringField) msg.data).value : (msg.data.toString()));
				
				msg.value = new StringField(this.textBuffer.getText());
				
			}
			
		}

		// Shifts to local coordinates; the finally block undoes this on every return.
		msg.setPosition(this.left, this.top2);
		
		try {
			
			if (msg.kind == Commands.MOUSE_ON_CMD) {
				
				// In touch mode with ChatPanel.sEnabled off, hover is ignored and the image is
				// kept.
				if (C_Canvas.isTouchMode() && !ChatPanel.sEnabled) {
					
					return;
					
				}
				
				this.currentImage = this.idleImage;

			} else if (msg.kind == Commands.MOUSE_MOVING_CMD) {

				msg.value = Commands.LEVEL_TWO;
				return;

			} else if (msg.kind == Commands.MOUSE_CLICK_CMD) {

				// The dialog gets the current text, maxLength, flags and this widget as listener;
				// the edit arrives later through onResult.
				new TextInputDialog(this, textBuffer.getText(), maxLength, flags);
				return;
				
			} else if (msg.kind == Commands.ALL_CMD) {

				// Only when both vertical paddings are 0 are all four set to the larger screen
				// side / 90; 1920 gives 21, and this overrides any stored left and right padding.
				if (this.paddingTop2 == 0 && this.paddingBottom == 0) {
					
					int padding = Math.max(GameMain.instance.screenWidth, GameMain.instance.screenHeight) / 90;
					this.paddingTop2 = padding;
					this.paddingBottom = padding;
					this.paddingRight = padding;
					this.paddingLeft2 = padding;
					
				}

				if (msg.layer != null) {
					
					SimpleElement elt = this.font.render(msg.layer.painter.texture);
					this.width3 = getParentWidth(msg);
					// The height needed for one line of text plus the font element's margins and
					// the padding.
					int minHeight = ClippedPainter.fontHeight(this.host) + elt.top + elt.bottom + this.paddingTop2 + this.paddingBottom;
					if (isVerticalDefault()) {
						
						this.height3 = minHeight;
						this.textOffsetY = 0;
						
					} else {
						
						this.height3 = getParentHeight(msg);
						if (this.height3 < minHeight)
							this.height3 = minHeight;
						
						// Centers the line in any extra height: a parent height of 100 and
						// minHeight of 60 give textOffsetY 20.
						this.textOffsetY = (this.height3 - minHeight) / 2;
						
					}
					
				} else {
					
					DebugUtils.logMessage(this, "msg.cEB==null");
					
				}

			} else if (msg.kind == Commands.PAINT_CMD && msg.data instanceof ClippedPainter) {

				
				msg.layer.painter.drawSized2(currentImage, this);
						

				// Text goes through the painter carried in msg.data, and the background through
				// the layer's painter.
				ClippedPainter painter = (ClippedPainter) msg.data;
				
					painter.setCanvas(this.host);
					SimpleElement simpleElement = this.font.render(painter.texture);
					if (this.textBuffer.hasText()) {
						
						// flag 0x10000 draws the text masked
						if ((this.flags & 0x10000) > 0) {

							this.drawDefaultCaret(painter, simpleElement, this.textBuffer, true);
							
						} else {
							
							this.drawDefaultCaret(painter, simpleElement, this.textBuffer, false);
							
						}
					
					} else if (this.text != null) {
					
						painter.setCanvas(new ColorTextElement(this.color, this.host));
						this.drawString(painter, simpleElement, this.text);
					
					}
				
				this.currentImage = this.pressedImage;
				return;
				
			}
			
		} finally {

			msg.setPosition(-this.left, -this.top2);
			
		}
			
	}

	/**
	 * The read order must match writeTo: buffer, maxLength, flags; from version 31 the placeholder
	 * and color; in versions 29–30 a second string that overwrites the buffer; from 34 alignment,
	 * then right, left, top and bottom padding.
	 */
	public void readFrom(RecordReader input) throws IOException {

		super.readFrom(input);
		this.textBuffer.setText(input.readString());
		this.maxLength = input.readInt();
		this.flags = input.readInt();
		
		if (input.version >= 31) {
			
			this.text = input.readString();
			this.color = input.readInt();
			
		} else if (input.version >= 29) {
			
			this.textBuffer.setText(input.readString());
			
		}
		
		if (input.version >= 34) {
			
			this.alignment2 = input.readByte();
			this.paddingRight = input.readCompactInt();
			this.paddingLeft2 = input.readCompactInt();
			this.paddingTop2 = input.readCompactInt();
			this.paddingBottom = input.readCompactInt();
			
		}

	}

	public void writeTo(RecordWriter output) throws IOException {

		super.writeTo(output);
		output.writeString(this.textBuffer.getText());
		
		output.writeInt(this.maxLength);
		output.writeInt(this.flags);
		
		if (output.version >= 31) {
			
			output.writeString(this.text);
			output.writeInt(this.color);
			
		} else if (output.version >= 29) {
			
			// Writes the buffer again, so the second string read in versions 29–30 holds the same
			// text.
			output.writeString(this.textBuffer.getText());
			
		}
		
		if (output.version >= 34) {
			
			output.writeByte(this.alignment2);
			output.writeCompactInt(this.paddingRight);
			output.writeCompactInt(this.paddingLeft2);
			output.writeCompactInt(this.paddingTop2);
			output.writeCompactInt(this.paddingBottom);
			
		}

	}

	public String toString() {

		return "CLASS{68}";

	}

}
