/*
 * Handles device registration and incoming push messages. registerWithGcm checks the API level and
 * the com.google.android.gsf package, then either builds a GcmRegistrar or saves the existing id
 * through RegistrationSaver. The overridden callbacks log events, save a newly received id, and
 * turn message extras into a notification shown by NotificationHelper. Every Exception in
 * registerWithGcm, including the UnsupportedOperationException it throws itself, is caught and
 * printed, so these checks stop registration without reaching the caller.
 */
package stuffs.gcmutils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	
	public GCMIntentService(){
	super("YOUR_GCM_SENDER_ID");
	}
	
	public static void registerWithGcm(Context context){
		
		//~checking for old sdk
		try{
			// The check throws rather than returns, so the outer catch handles all pre-check
			// failures in one place.
			if (Build.VERSION.SDK_INT < 8)
			{
			throw new UnsupportedOperationException(
			"Device must be at least API Level 8 (instead of " +
			Build.VERSION.SDK_INT + ")");
			}
			
			//~check for install google services
			PackageManager mPackageManager = context.getPackageManager();
			try
			{
			// Only whether the lookup succeeds matters; the returned info is discarded, and
			// NameNotFoundException becomes an UnsupportedOperationException.
			mPackageManager.getPackageInfo("com.google.android.gsf", 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
			throw new UnsupportedOperationException(
			"Device does not have package com.google.android.gsf");
			}
			
			com.google.android.gcm.a_2.a(context);
			final String regId = com.google.android.gcm.a_2.c(context);

			// Registers anew when the id from a_2.c is empty or the installed version code differs
			// from the one stored under application_version_code. A missing stored value reads as
			// 0, so any nonzero version on first run also registers. Example: stored 3, installed
			// 4 gives a new GcmRegistrar.
			if(regId.equals("") || AppVersion.getAppVersion(context)!=context.getSharedPreferences("application_version", Context.MODE_PRIVATE).getInt("application_version_code", 0)){
			// The instance is not kept; only its construction is needed here.
			GcmRegistrar rg=new GcmRegistrar(context);
			}else{
			// Otherwise the already known id is passed to RegistrationSaver again.
			android.util.Log.v("SENDING ALREADY REGISTERED","yep!");
			//altrimenti l'ho già ottenuto in precedenza e sarò già registrato sul mio server
		    RegistrationSaver.save(context, regId);
			}
		}catch(Exception e){
		e.printStackTrace();	
		}
		
	}
	
	 @Override
	protected final void a(String errorId) {
		Log.i("GCMIntentService", "Received error: " + errorId);
	}
	@Override
	protected final void a() {
		Log.i("GCMIntentService", "Received deleted messages notification");
	}
	 
     @Override
	protected final void b() {
		Log.i("GCMIntentService", "Device unregistered");
	}

	@Override
	protected final void b(String registrationId) {
		Log.i("GCMIntentService", "Device registered");
		Log.v("now I have GCM key", "yeah..");
		// Saves the id given to this callback, using the service itself as the context.
		RegistrationSaver.save(this, registrationId);	
	}
	
	@Override
	protected final void a(Context context, Intent message) {
		//~getting message
		Log.i("GCMIntentService", "Received new message");
		//~prepare notification helper vars
		String text_message=null;
		int notif_type=-1;
			// Keys are tested in this fixed order and the first present one wins: extras holding
			// both message and report give type 900.
			if(message.getExtras().containsKey("message")) {
			text_message=message.getExtras().getString("message");
			notif_type=900;
			}else if(message.getExtras().containsKey("message_acq")) {
			text_message=message.getExtras().getString("message_acq");
			notif_type=901;
			}else if(message.getExtras().containsKey("report")) {
			text_message=message.getExtras().getString("report");
			notif_type=902;
			}else if(message.getExtras().containsKey("attack")) {
			text_message=message.getExtras().getString("attack");
			notif_type=903;
			}else if(message.getExtras().containsKey("warehouses")) {
			text_message=message.getExtras().getString("warehouses");
			notif_type=904;
			}else if(message.getExtras().containsKey("built")) {
			text_message=message.getExtras().getString("built");
			notif_type=905;
			}else if(message.getExtras().containsKey("upgraded")) {
			text_message=message.getExtras().getString("upgraded");
			notif_type=906;
			}else if(message.getExtras().containsKey("distribution")) {
			text_message=message.getExtras().getString("distribution");
			notif_type=907;
			}else if(message.getExtras().containsKey("news")) {
			text_message=message.getExtras().getString("news");
			notif_type=908;
			}else if(message.getExtras().containsKey("present_reputation")) {
			text_message=message.getExtras().getString("present_reputation");
			notif_type=909;
			}else if(message.getExtras().containsKey("expedition")) {
			text_message=message.getExtras().getString("expedition");
			notif_type=910;
			}else if(message.getExtras().containsKey("units")) {
			// This key and the three after it set the text but leave notif_type at -1.
			text_message=message.getExtras().getString("units");
			}else if(message.getExtras().containsKey("reward")) {
			text_message=message.getExtras().getString("reward");
			}else if(message.getExtras().containsKey("news_alliance")) {
			text_message=message.getExtras().getString("news_alliance");
			}else if(message.getExtras().containsKey("admin")) {
			text_message=message.getExtras().getString("admin");
			}
			// A notification appears only when a listed key held a string value, because
			// Bundle.getString returns null for a non-string value, which also ends in the log
			// branch.
			if(text_message!=null){
			NotificationHelper.show(context,text_message,notif_type);
			}else{
			android.util.Log.v("GCM ERROR", "I DO NOT KNOW THIS KEY");		
			}	
	}
	
}
