/*
 * Camera-result callback that, on RESULT_OK, copies the whole image at the URI given at
 * construction into a byte array for getData. ActivityLauncher.takePhoto pairs it with a capture
 * request. getData returns null until a read succeeds, and read failures are printed and logged,
 * not thrown.
 */
package android.ident;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.log.LogFileReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CapturedImageReader implements ActivityResultCallback {
	private byte[] data = null;
	/**
	 * @field	Image address
	 */
	private Uri uri;
	private Activity activity;
	
	public CapturedImageReader(Uri u, Activity c) { 
		uri = u; activity = c;
	}
	
	/**  
	 * Reads the captured image from its address into memory.
	 * 
	 * @param resultCode	Result code of the camera activity
	 * @param data	Result intent
	 */
	@Override
	public void onActivityResult(int resultCode, Intent data) {
		// The result intent is never read; the image comes from the URI fixed at construction.
		if (resultCode != Activity.RESULT_OK)
			return;

		InputStream is = null;
		Metrics.decreaseThreshold();
		try { 
			Metrics.computeDelta();
			try {
				is = activity.getContentResolver().openInputStream(uri);
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int read;
				// Copies in 8192-byte chunks until read returns -1 at end of stream.
				while ((read = is.read(buf)) != -1)
					bos.write(buf, 0, read);
				this.data = bos.toByteArray();
			} finally {
				if (is != null)
					is.close();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    LogFileReader.logger.logException(e);
		}
	}
	public byte[] getData() {
		Metrics.clampThreshold();
		Metrics.decreaseThreshold();
		return this.data;
	}
}
