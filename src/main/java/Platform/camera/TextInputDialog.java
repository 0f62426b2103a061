/*
 * Opens a text request through MainActivity and reports the text to an optional ResultListener and
 * an optional Listener. This happens either when an edited TextResult is delivered or when the
 * positive button is clicked. Continuous rendering is switched on at construction and switched off
 * again after a delivery, after a click, or when the request fails.
 */
package Platform.camera;

import android.content.DialogInterface;
import android.ident.ActivityResultCallback;
import android.ident.ResultDeliverer;
import android.ident.TextResult;

import app.event.Commands;
import app.event.Listener;
import app.game.GameMain;
import app.math.Node2;
import app.message.value.StringField;

import app.log.LogFileReader;

import start.MainActivity;

/**
 * Asks for text input and passes the entered text to the owner or listener.
 */
public class TextInputDialog implements DialogInterface.OnClickListener, ResultDeliverer
{
	public TextInputDialog(ResultListener owner, String text, int maxLength, int flags)
	{
		this(text, maxLength, flags);
		this.owner = owner;
	}
	
	/**
	 * Field initializers run inside the delegated constructor, so the major and minor values
	 * assigned here replace the default command codes.
	 */
	public TextInputDialog(Listener listener, int major, int minor, String text, int maxLength, int flags)
	{
		this(text, maxLength, flags);
		this.listener = listener;
		typeCode = major;
		subtypeCode = minor;
	}
	
	public TextInputDialog(String text, int maxLength, int flags)
	{
		GameMain.instance.canvas.setContinuousRender(true);
		try
		{
			this.maxLength = maxLength;
			this.flags = flags;
			// Overlong text is cut, so "hello" with maxLength 3 becomes "hel". A negative
			// maxLength makes substring throw, and the catch below handles that.
			if(text!=null&&text.length()>maxLength)
			{
				text = text.substring(0, maxLength);
			}
			this.text = (text==null)?"":text;
			MainActivity.instance.requestIdentityWithName(this, this.text, isMultiline());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogFileReader.logger.logException(e);
			GameMain.instance.canvas.setContinuousRender(false);
		}
	}
	
	@Override
	public void deliver(final ActivityResultCallback result)
	{
    	TextResult cbk = (TextResult)result;
		if(cbk.isEdited())
		{
			// The delivered text replaces the stored text and is not cut to maxLength.
			text = cbk.getText();
			if(owner!=null)owner.onResult(this);
			if(listener!=null)listener.accept(new Node2(typeCode, subtypeCode, new StringField(getEscapedText())));
		}
		GameMain.instance.canvas.setContinuousRender(false);
	}
	
	public boolean isMultiline()
	{
		CounterHolder.clamp();
		// Only bit 0x10000 of flags selects multiline; the clamp result is unused.
		return (flags&0x10000)>0;
	}
	
	/**
	 * @return the text with curly braces replaced by square brackets
	 */
	public String getEscapedText()
	{
		return text.replace('{', '[').replace('}', ']');
	}
	
	@Override
	public void onClick(DialogInterface xdialog, int which)
	{
		if(which==DialogInterface.BUTTON_POSITIVE)
		{
			try
			{
				if(owner!=null)owner.onResult(this);
				if(listener!=null)listener.accept(new Node2(typeCode, subtypeCode, new StringField(getEscapedText())));				
			}
			catch(Throwable e)
			{
				// Rendering is stopped here before rethrowing, because the line after this block
				// is skipped when a callback throws.
				GameMain.instance.canvas.setContinuousRender(false);
				throw e;
			}
		}
		GameMain.instance.canvas.setContinuousRender(false);
	}
	
	@Override
	public String toString() {
		CounterHolder.decrement();
		return "CLASS{82}";
	}
	
	
	private ResultListener owner;
	private Listener listener;
	public int typeCode = Commands.ALL_ITEMS_CMD;
	public int subtypeCode = Commands.CHANGE_CMD;
	/**
	 * Maximum text length
	 */
	int maxLength;
	int flags;
	String text;
}
