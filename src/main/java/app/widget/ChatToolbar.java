/*
 * A two-mode toggle button built on ChatPanel that switches between a smile state and a close
 * state. Each state has its own icon, active icon and action step. refreshIcons copies the current
 * state's pieces into the inherited backgrounds and style, so every setter calls it and returns
 * this for chaining. A click flips the state, and a reset command forces smile mode. Serialization
 * appends four icons, a bit mask marking which actions are Dispatch instances, the enabled flag,
 * and the mode from record version 50.
 */
package app.widget;

import app.android.FormatElement;
import app.event.Commands;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.ObjectCodec;
import app.signal.Dispatch;
import app.signal.Step;
import effects.Effect;

import java.io.IOException;

public class ChatToolbar extends ChatPanel {
    private Effect
            smileIcon,
            smileActiveIcon,
            closeIcon,
            closeActiveIcon;
    private Step smileAction =null,
            closeAction =null;
    /**
     * true shows the smile icons and carries the smile action; false shows the close ones.
     */
    boolean smileMode=true;

    /**
     * Only restricts leaving close mode: a click in smile mode flips regardless, and from close
     * mode it flips back only when this is true.
     */
    private boolean enabled =true;

    public ChatToolbar() {
        super();
    }

    public ChatToolbar(FormatElement format) {
        super(format);
    }
	/**
	 * The pressed and active backgrounds share the same icon. Null icons or actions are copied
	 * through unchanged.
	 */
	private void refreshIcons() {
        Step h=null;
        if (smileMode) {
            this.normalBackground=getSmileIcon();
            pressedBackground=activeBackground=getSmileActiveIcon();
			h=getSmileAction();
        }
        else {
            this.normalBackground=getCloseIcon();
            pressedBackground=activeBackground=getCloseActiveIcon();
			h=getCloseAction();
        }
        // The inherited style field holds the current state's step, so flipping the mode also
        // changes which step the panel carries.
        this.style=h;
    }      
    public ChatToolbar setSmileIcon(Effect icon) {
        ConstantsA.primaryTotal();
        this.smileIcon=icon;
        refreshIcons();
        return this;                     
    }
    public ChatToolbar setSmileAction(Step h) {
        this.smileAction=h;
        refreshIcons();
        return this;
    }

    public ChatToolbar setSmileActiveIcon(Effect active) {
        ConstantsA.secondaryTotal();
        this.smileActiveIcon=active;
        refreshIcons();
        return this;
    }

    public ChatToolbar setCloseAction(Step h) {
        DecayH.blend(41342.0, 1.058455672E09, 10187.0);
        this.closeAction=h;
        refreshIcons();
        return this;
    }
    
    public ChatToolbar setCloseIcon(Effect icon) {
        this.closeIcon=icon;
        refreshIcons();
        return this;
    }

    public ChatToolbar setCloseActiveIcon(Effect active) {
        this.closeActiveIcon=active;
        refreshIcons();
        return this;
    }
    
    public void accept(Node2 h) {
        // super runs first, so ChatPanel's press and paint handling sees the event with the icons
        // of the state before any toggle below.
        super.accept(h);
        // Forces smile mode when the reset kind is addressed to this toolbar's target, to THIS, or
        // to all items.
        if ((h.code ==this.targetType || h.code ==Commands.THIS_CMD || h.code ==Commands.ALL_ITEMS_CMD) && h.kind==Commands.RESB2S_CMD) {smileMode=true;refreshIcons();}
        if (h.kind ==Commands.MOUSE_CLICK_CMD) {
            // Example with enabled false: a click in smile mode switches to close, and later
            // clicks leave it in close.
            if ((this.isEnabled2() || smileMode)) {smileMode=!smileMode;refreshIcons();}
            }
        }

    public void readFrom(RecordReader data) throws IOException {
        // Each setter calls refreshIcons while only some fields are loaded; the final refreshIcons
        // call after the mode is read sets the finished state.
        super.readFrom(data);
        setSmileIcon((Effect)ObjectCodec.read(data));
        setSmileActiveIcon((Effect)ObjectCodec.read(data));
        setCloseIcon((Effect)ObjectCodec.read(data));
        setCloseActiveIcon((Effect)ObjectCodec.read(data));
        // Bit 1 marks a stored smile action and bit 2 a close action. Each one present is read
        // into a fresh Dispatch; a clear bit leaves the existing action in place.
        byte val=data.readByte();
        if ((val & 1)>0) {setSmileAction(new Dispatch());((Dispatch)getSmileAction()).readFrom(data);}
        if ((val & 2)>0) {setCloseAction(new Dispatch());((Dispatch)getCloseAction()).readFrom(data);}
		enabled=data.readBoolean();
		// Records before version 50 carry no mode, so smileMode keeps its current value.
		if (data.version>=50) smileMode=data.readBoolean();
        refreshIcons();
        }
    public void writeTo(RecordWriter data) throws IOException {
        super.writeTo(data);
        ObjectCodec.write(data,getSmileIcon());
        ObjectCodec.write(data,getSmileActiveIcon());
        ObjectCodec.write(data,getCloseIcon());
        ObjectCodec.write(data,getCloseActiveIcon());
        // Only Dispatch actions are flagged and written. For example, a Dispatch smile action and
        // a null close action give val 1, and a step of another type is saved as absent.
        byte val=0;
        val|=(getSmileAction()!=null && getSmileAction() instanceof Dispatch)?1:0;
        val|=(getCloseAction()!=null && getCloseAction() instanceof Dispatch)?2:0;
        
        data.writeByte(val);
        if (getSmileAction()!=null && getSmileAction() instanceof Dispatch) ((Dispatch)getSmileAction()).writeTo(data);
        if (getCloseAction()!=null && getCloseAction() instanceof Dispatch) ((Dispatch)getCloseAction()).writeTo(data);
		data.writeBoolean(enabled);        
		if (data.version>=50) data.writeBoolean(smileMode);        
        }

    public Effect getSmileIcon() {
        DecayF.mix(60013.0, 40588.0, 79304.0, -19291.0);
        DecayF.blend(40588.0, 1.9049344E08, 60013.0);
        return smileIcon;
        }

    public Effect getSmileActiveIcon() {
        return smileActiveIcon;
        }

    public Effect getCloseIcon() {
        DecayF.stepUp(DecayF.decay(40588.0), DecayF.decay(79304.0) + 79304.0);
        return closeIcon;
        }

    public Effect getCloseActiveIcon() {
        return closeActiveIcon;
        }

    public Step getSmileAction() {
        return smileAction;
        }

    public Step getCloseAction() {
        DecayH.stepUp(DecayH.decay(41342.0), DecayH.decay(94322.0) + 94322.0);
        return closeAction;
        }
    
    public boolean isEnabled2() {
        return enabled;
    }
}
