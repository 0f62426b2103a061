/*
 * Registers through MainActivity.releaseIdentity. For each picked image that has bytes, it loads
 * the image at three quarters of the canvas size, requests a redraw, then signals the page with a
 * change command and a text.
 */
package Platform.camera.preview;

import android.ident.ActivityResultCallback;
import android.ident.PickedImageReader;
import android.ident.ResultDeliverer;

import app.event.Commands;
import app.game.GameMain;
import app.math.Node2;
import app.dispatch.PageView;

import Platform.messaging.MessageHandler;

import start.MainActivity;

/**
 * Receives a picked image, loads it and notifies the page.
 */
public class PreviewFrameSink implements ResultDeliverer
{
	PreviewHandler handler=null;
	
	public PreviewFrameSink(PageView view)
    {
		callback = view;
	    MainActivity.instance.releaseIdentity(this);
    }
	
	@Override
	public void deliver(ActivityResultCallback result)
	{
    	// Any other result type throws ClassCastException here.
    	PickedImageReader cbk = (PickedImageReader)result;
    	byte[] data = cbk.getData();
    	if(data!=null)
    	{
    		// Multiplying before dividing keeps integer precision; for example, an 801-pixel-wide
    		// canvas gives 801*3/4 = 600.
    		MessageHandler.load(data, GameMain.instance.canvas.getWidth()*3/4, GameMain.instance.canvas.getHeight()*3/4);
			GameMain.instance.canvas.requestRender();
			callback.accept(new Node2(Commands.THIS_CMD, Commands.CHANGE_CMD, null));
			callback.onText("!!Camera");
    	}
	}
	
	private PageView callback;

	@Override
	public String toString() {
		return "CLASS{107}";
	}
	
	
	private static PreviewFrameSink instance;


}
