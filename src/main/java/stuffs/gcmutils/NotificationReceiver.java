package stuffs.gcmutils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import start.browser.gameTWWK.MiniBrowserActivity;

/**
 * when the user press the notification or tap to 
 * cancel it. 
 */
public class NotificationReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		
			try{
				
				android.util.Log.e("NOTIFICATION -","n-");
			// Without a type extra, -1 is used as the request code for the lookup below.
			int notificationID =-1;
			if(intent.getExtras().containsKey("type")){
			//get the id of the notification that has to be closed.
			notificationID =intent.getExtras().getInt("type");
			
			//remove key.
			intent.getExtras().remove("type");
			}	
			//pendingIntent that has to be unbound
			Intent to_beUnbound=new Intent(context, MiniBrowserActivity.class);
			// FLAG_NO_CREATE only looks up an existing matching PendingIntent. It returns null and
			// creates nothing when none exists.
			PendingIntent p= PendingIntent.getActivity(context,notificationID,to_beUnbound,PendingIntent.FLAG_NO_CREATE);
			if(p!=null){
			p.cancel();	//unbind.
			}
			
			//start the activity only if the user pressed the notification
			if(!intent.getAction().equals("delete") && intent.getAction().equals("start_twwk")){	
			to_beUnbound.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(to_beUnbound);
			}
			
			}catch(Exception ex){
			ex.printStackTrace();	
			}
			
	}
}
