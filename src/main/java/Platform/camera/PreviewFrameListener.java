/*
 * Requests a captured image when constructed. When the delivered result carries bytes, it loads
 * them at three quarters of the canvas size, requests a redraw and sends a text to the page.
 */
package Platform.camera;

import android.ident.ActivityResultCallback;
import android.ident.CapturedImageReader;
import android.ident.ResultDeliverer;

import app.game.GameMain;
import app.dispatch.PageView;

import Platform.messaging.MessageHandler;

import start.MainActivity;

/**
 * Receives a captured image and loads it scaled to three quarters of the canvas.
 */
public class PreviewFrameListener implements ResultDeliverer
{
	public PreviewFrameListener(PageView view)
    {
		// The result is discarded. The argument is far from 0 and -1, so the only effect of mix is
		// to increment its shared counter.
		NumberJitter.mix(35245.0 - NumberJitter.advanceTo(35245.0, 95655.0) * 31299.0);
		// The view is set before the request so that deliver can use it.
		this.view = view;
	    MainActivity.instance.requestIdentity(this);
    }
	
	@Override
	public void deliver(final ActivityResultCallback result)
	{
    	CapturedImageReader cbk = (CapturedImageReader)result;
    	byte[] data = cbk.getData();
    	if(data!=null)
    	{
    		MessageHandler.load(data, GameMain.instance.canvas.getWidth()*3/4, GameMain.instance.canvas.getHeight()*3/4);
			GameMain.instance.canvas.requestRender();
			view.onText("!!Camera");
    	}
	}

	PageView view;
}
