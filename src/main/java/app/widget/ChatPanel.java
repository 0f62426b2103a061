/*
 * A clickable panel that shows one of three background effects (normal, pressed, active) and
 * animates a corner radius while the pointer is over it. accept first drops pointer-coded events
 * that fall outside the panel, then records press state from the mouse-on, mouse-down and mouse-up
 * kinds. On each paint it picks the background and grows or shrinks the radius by the time since
 * the last press or paint. It then clears pressed, so a mouse-on must arrive again before each
 * paint to keep the panel highlighted. readFrom and writeTo add the three effects, and the
 * animating flag from record version 48, after the parent's state.
 */
package app.widget;

import Platform.Browser.C_Canvas;
import app.android.FormatElement;
import app.android.StandardFilter;
import app.dispatch.Container;
import app.event.Commands;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.ObjectCodec;
import app.signal.Step;
import app.store.RecordCache;
import effects.Effect;
import effects.Opcode;

import java.io.IOException;

public class ChatPanel extends Container {
    /**
     * Set by a mouse-on event and cleared at the end of every paint, so it only lasts for the
     * frame in which the pointer was reported over the panel.
     */
    boolean pressed=false;
    boolean touchStarted=false;

    /**
     * When false, paint leaves cornerRadius unchanged; the background still switches.
     */
    private boolean animating=true;
    /**
     * Static and shared by every panel; while false, paint always takes the unpressed branch,
     * whatever pressed says.
     */
    public static boolean sEnabled;

    public int pointerX=0;
    public int pointerY=0;

    public void setAnimating(boolean animating) {
        SingletonA.getInstance().accumulate(-16255.0F);
        SingletonA.getInstance().accumulate(-4.3744186E08F);
        this.animating = animating;
    }

    public ChatPanel() {
        this(StandardFilter.factor62);
    }

    /**
     * Builds with the default format through the no-argument constructor, then stores h as the
     * style and sets the text.
     */
    public ChatPanel(String content, Step h) {
        this();
        this.style=h;

        setContent(content);
    }

    /**
     * Asks RecordCache for each background that is set. The pressed effect is skipped in touch
     * mode because paint never shows it there.
     */
    private void preloadEffects() {
        if (normalBackground!=null) RecordCache.isLoaded(normalBackground);
        if (activeBackground!=null) RecordCache.isLoaded(activeBackground);
        if (pressedBackground!=null && !C_Canvas.isTouchMode()) RecordCache.isLoaded(pressedBackground);
    }

    public ChatPanel(FormatElement format) {
        super(format);
        this.scriptEnabled = true;
        this.setBounds(17,17, 3,2);
        defaultStyle = StandardFilter.factor55;
        // backgroundImage starts equal to normalBackground, so a paint before any pointer event
        // shows the normal effect.
        this.backgroundImage = this.normalBackground = Opcode.opcode16;
        this.pressedBackground = Opcode.opcode17;
        this.activeBackground = Opcode.opcode18;
    }

    public Effect normalBackground;
    public Effect pressedBackground;
    public Effect activeBackground;
    /**
     * Time of the last mouse-down or paint; the radius step is based on the milliseconds since
     * then.
     */
    long pressTime=0;

    public void accept(Node2 h) {
        // For pointer-coded events, the pointer must lie within [left, left+size()] horizontally
        // and [top2, top2+capacity()] vertically, edges included; otherwise the method returns
        // without passing the event to super.
        if (h.code ==Commands.MOUSE_CMD) {
			int x=h.getRemainingWidth();
            if (x<this.left || this.left+this.size()<x) return;
			int y=h.getRemainingHeight()+getOffset();
			if (y<this.top2 || this.top2+this.capacity()<y) return;
        }

		if (h.kind==Commands.MOUSE_ON_CMD) this.pressed=true;
		else 
        if (h.kind==Commands.MOUSE_DOWN_CMD) { pressTime=System.currentTimeMillis(); this.touchStarted=true;}
		else 
        if (h.kind==Commands.MOUSE_UP_CMD) this.touchStarted=false;
		else 
        if (h.kind==Commands.PAINT_CMD) { 
			pointerX=h.getWidth()+left;
			pointerY=h.getHeight()+top2;

            backgroundImage = normalBackground;
            long now = System.currentTimeMillis();
            if (this.pressed && sEnabled) {
                if (animating) {
                    // The radius grows by elapsed milliseconds divided by 20: for example, 100 ms
                    // since the last paint adds 5, capped at a tenth of height3.
                    this.cornerRadius += (now - pressTime) / 20f;
                    if (this.cornerRadius > (this.height3 / 10)) this.cornerRadius = (float) (this.height3 / 10);
                }
                // Outside touch mode a hovered panel shows the pressed effect; a touch in progress
                // overrides it with the active effect.
                if (!C_Canvas.isTouchMode())                     backgroundImage = pressedBackground;
                if (this.touchStarted) backgroundImage = activeBackground;
            } else {
                if (animating) {
                    // Shrinks at the same rate toward 0. touchStarted is cleared here too, so the
                    // active effect cannot survive a frame without hover.
                    this.cornerRadius -= (now - pressTime) / 20f;
                    if (this.cornerRadius < 0) this.cornerRadius = (float) (0);
                }
                touchStarted = false;
            }
            // Resetting pressed and pressTime on every paint makes the next paint measure only its
            // own frame interval.
            this.pressed = false;
            pressTime = now;
        	}
        super.accept(h);
        }
    /**
     * The read order must match writeTo: parent state, normal, pressed and active effects, then
     * the animating flag only for version 48 or later. Older records keep the current value, which
     * is true by default.
     */
    public void readFrom(RecordReader data) throws IOException {
        SingletonA.getInstance().accumulate(4.374964E08F);
        super.readFrom(data);
        this.backgroundImage = normalBackground = (Effect)ObjectCodec.read(data);
        this.pressedBackground = (Effect)ObjectCodec.read(data);
        this.activeBackground = (Effect)ObjectCodec.read(data);
		if (data.version>=48) setAnimating(data.readBoolean());
        preloadEffects();
    }
    public void writeTo(RecordWriter data) throws IOException {
        MathHelper.transform(38929.0);
        super.writeTo(data);
        ObjectCodec.write(data,this.normalBackground);
        ObjectCodec.write(data,this.pressedBackground);
        ObjectCodec.write(data,this.activeBackground);
		if (data.version>=48) data.writeBoolean(isAnimating());
        }

    public boolean isAnimating() {
        return animating;
    }
    
    public String toString() {
        return "CLASS{31}";
    }
    }
