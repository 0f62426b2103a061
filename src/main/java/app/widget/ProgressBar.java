/*
 * Draws a horizontal bar split at a point set by fraction. It uses two sliced images, or their
 * highlight versions when reversed, plus a center image at the split. Layout messages fix the
 * height at 44 and take the parent's width, and paint messages draw in coordinates shifted to the
 * widget's corner. readFrom and writeTo persist the flag, the fraction and five images in one
 * fixed order.
 */
package app.widget;

import app.android.FormatElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.Persistable;
import app.scene.AlignedWidget;
import effects.Effect;
import effects.NamedEffect;
import effects.HorizontalSliceEffect;
import java.io.IOException;

public class ProgressBar extends AlignedWidget implements Persistable, Listener {
	
	public boolean reversed = false;
	
	public float fraction;
	
	public Effect leftImage;
	
	public Effect rightImage;
	
	public Effect leftHighlight;
	
	public Effect rightHighlight;
	
	public Effect centerImage;

	public ProgressBar() {
		
		
		this(StandardFilter.factor71);
		fraction = 0.5f;
		
	}
	
	public ProgressBar(FormatElement elt) {
		
		super(elt);
		fraction = 0.5f;
		leftImage = new HorizontalSliceEffect("!Style/ProgressBar2/left.png");
		rightImage = new HorizontalSliceEffect("!Style/ProgressBar2/right.png");
		leftHighlight = new HorizontalSliceEffect("!Style/ProgressBar2/leftI.png");
		rightHighlight = new HorizontalSliceEffect("!Style/ProgressBar2/rightI.png");
		centerImage = new NamedEffect("!Style/ProgressBar2/center.png");
		
	}

	public void accept(Node2 msg) {
		
		
		super.accept(msg);
		
		if (msg.kind == Commands.ALL_CMD) {
			
			width3 = getParentWidth(msg);
			height3 = 44;
			
		}
		
		if (msg.kind == Commands.PAINT_CMD){
			
			// Shifts to local coordinates; the finally block undoes this even if a draw throws, so
			// later widgets are not left offset.
			msg.layer.painter.translate(left, top2);
			
			try {
				
				// The split x runs from height3/2 at fraction 0 to width3 − height3/2 at fraction
				// 1; e.g. width3 244, height3 44 and fraction 0.5 give 100 + 22 = 122.
				int crit = (int) ((width3 - height3) * fraction) + height3 / 2;
				if (reversed) {

					// Reversed uses the highlight images, with rightHighlight covering the part up
					// to crit and leftHighlight the rest.
					if (crit >= height3) {
						
						msg.layer.painter.drawElementAt(this.leftHighlight, height3, 0, width3 - height3, height3);
						msg.layer.painter.drawElementAt(this.rightHighlight, 0, 0, crit, height3);
						
					} else {
						
						msg.layer.painter.drawElementAt(this.rightHighlight, 0, 0, height3, height3);
						msg.layer.painter.drawElementAt(this.leftHighlight, crit, 0, width3 - crit, height3);
						
					}
					
				} else {
					
					// The second draw paints over the first. When crit is at least height3, the
					// left image covers 0..crit over the right one; otherwise the left image gets
					// a height3-wide square and the right image, drawn after it, covers it from
					// crit.
					if (crit >= height3) {
						
						msg.layer.painter.drawElementAt(this.rightImage, height3, 0, width3 - height3, height3);
						msg.layer.painter.drawElementAt(this.leftImage, 0, 0, crit, height3);
						
					} else {
						
						msg.layer.painter.drawElementAt(this.leftImage, 0, 0, height3, height3);
						msg.layer.painter.drawElementAt(this.rightImage, crit, 0, width3 - crit, height3);
						
					}
					
				}

				msg.layer.painter.drawElementAt(this.centerImage, crit, 0, 0, height3);
				
			} finally {
				
				msg.layer.painter.translate(-left, -top2);
				
			}
			
		}
		
	}
	

	public void readFrom(RecordReader input) throws IOException {
		
		// The return values are discarded, but the three transform calls still advance
		// MathHelper.counter.
		MathHelper.stepValue(MathHelper.transform(23031), MathHelper.transform(24534) + 24534);
		MathHelper.transform(23031);
		MathHelper.stepValue(5369, 1503);
		MathHelper.mixValues(5369, 23031, 24534, -19165);
		// This order must match writeTo: base fields, reversed, fraction, then the left, right,
		// leftHighlight, rightHighlight and center image indices.
		super.readFrom(input);
		reversed = input.readBoolean();
		fraction = input.readFloat();
		leftImage = input.getBackground(input.readCompactInt());
		rightImage = input.getBackground(input.readCompactInt());
		leftHighlight = input.getBackground(input.readCompactInt());
		rightHighlight = input.getBackground(input.readCompactInt());
		centerImage = input.getBackground(input.readCompactInt());
		
	}

	public void writeTo(RecordWriter output) throws IOException {
		
		MathHelper.transform(24534);
		super.writeTo(output);
		output.writeBoolean(reversed);
		output.writeFloat(fraction);
		output.writeCompactInt(output.registerBackground(leftImage));
		output.writeCompactInt(output.registerBackground(rightImage));
		output.writeCompactInt(output.registerBackground(leftHighlight));
		output.writeCompactInt(output.registerBackground(rightHighlight));
		output.writeCompactInt(output.registerBackground(centerImage));
		
	}

}
