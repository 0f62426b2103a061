package Platform.camera.preview;

import android.ident.d_2;
import android.ident.g_2;
import android.ident.h_2;

import app.event.Commands;
import app.game.GameMain;
import app.math.Node2;
import app.dispatch.PageView;

import Platform.messaging.MessageHandler;

import start.MainActivity;

/**
 * Receives a picked image, loads it and notifies the page.
 */
public class PreviewFrameSink implements h_2
{
	PreviewHandler handler=null;
	
	public PreviewFrameSink(PageView view)
    {
		callback = view;
	    MainActivity.instance.releaseIdentity(this);
    }
	
	@Override
	public void a(g_2 result)
	{
    	d_2 cbk = (d_2)result;
    	byte[] data = cbk.a();
    	if(data!=null)
    	{
    		MessageHandler.load(data, GameMain.instance.canvas.getWidth()*3/4, GameMain.instance.canvas.getHeight()*3/4);
			GameMain.instance.screenState.refresh();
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
