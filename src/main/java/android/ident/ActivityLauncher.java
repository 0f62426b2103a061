package android.ident;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.log.LogFileReader;

import java.io.File;
import java.util.HashMap;

public class ActivityLauncher {
	private Activity activity;
	
	/**
	 * Shared by every launcher, keyed by request code, so a result can reach a launcher other than
	 * the one that sent it.
	 */
	private static HashMap pendingResults = new HashMap();
	
	/**
	 * We need a way to map requests for activities to startActivityForResult()
	 * and corresponding results. Here we maintain unique request ids.
	 */
	static int requestCounter = 0;
	
	/**
	 * @param owner	Firing activity
	 */
	public ActivityLauncher(Activity owner) {
		activity = owner;
	}
	
	/**
	 * Registers the pair before starting the activity, so the entry exists when the result
	 * returns. Codes wrap to 0..99999, which keeps them non-negative so Android returns them;
	 * 99999 steps to 100000, which becomes 0.
	 */
	private void startRequest(Intent i, ResultDeliverer subscriber, ActivityResultCallback handler) {
		do requestCounter++; while(pendingResults.containsKey(requestCounter));
		requestCounter %= 100000;
		pendingResults.put(requestCounter, new PendingResult(this, subscriber, handler));
		activity.startActivityForResult(i, requestCounter);
	}
	
	/**
	 * Without a camera this returns silently and the subscriber is never called. Errors are logged
	 * and not delivered.
	 */
	public void takePhoto(ResultDeliverer subscriber) {
		try {
			//we can only take photos if a camera is present
			if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
				return;

			// The name includes the current time in milliseconds, so each capture writes a new
			// file.
			Uri outputFileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), 
					"Pic" + System.currentTimeMillis() + ".jpg"));

			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

			startRequest(i, subscriber, new CapturedImageReader(outputFileUri, activity));
		} catch (Exception e) {
			e.printStackTrace();
			LogFileReader.logger.logException(e);
		}
	}
	
	public void showInputDialog(ResultDeliverer subscriber, String text, boolean forNumbers) {
		// The dialog is built on the UI thread, so this call can be made from any thread.
		activity.runOnUiThread(new InputDialog(subscriber, text, forNumbers));
	}
	
	public void openUrl(String url) {
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(i);
	}
	
	/**
	 * Fired by owner when activity reports result.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return	Whether this request has been sent thru this launcher and thus has been processed
	 */
	public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
		// Entry is removed before the callbacks run, so each request is delivered at most once;
		// unknown codes return false and are left to the owner.
		PendingResult pr = (PendingResult)pendingResults.get(requestCode);
		if (pr == null)
			return false;
		pendingResults.remove(requestCode);
		// The callback must parse the raw result before the listener reads it.
		pr.callback.onActivityResult(resultCode, data);	//deliver the raw result to the callback
		pr.listener.deliver(pr.callback);	//deliver the processed data to the listener
		return true;
	}

	
	
	public void pickImage(ResultDeliverer subscriber) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			// Errors are logged and the subscriber is not called.
			Intent chooser = Intent.createChooser(intent, "Please, select Gallery.");
			startRequest(chooser, subscriber, new PickedImageReader(activity));	
		} catch (Exception e) {
			e.printStackTrace();
			LogFileReader.logger.logException(e);
		}
	}
}
