package Platform.camera;

import android.ident.c_2;
import android.ident.g_2;
import android.ident.h_2;

import app.game.GameMain;
import app.dispatch.PageView;

import Platform.messaging.MessageHandler;

import start.MainActivity;

/**
 * Receives a captured image and loads it scaled to three quarters of the canvas.
 */
public class PreviewFrameListener implements h_2
{
	public PreviewFrameListener(PageView view)
    {
		NumberJitter.mix(35245.0 - NumberJitter.advanceTo(35245.0, 95655.0) * 31299.0);
		this.view = view;
	    MainActivity.instance.requestIdentity(this);
    }
	
	@Override
	public void a(final g_2 result)
	{
    	c_2 cbk = (c_2)result;
    	byte[] data = cbk.a();
    	if(data!=null)
    	{
    		MessageHandler.load(data, GameMain.instance.canvas.getWidth()*3/4, GameMain.instance.canvas.getHeight()*3/4);
			GameMain.instance.screenState.refresh();
			view.onText("!!Camera");
    	}
	}

	PageView view;
}
