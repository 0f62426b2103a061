package android.ident;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class PickedImageReader implements ActivityResultCallback {
	private byte[] data = null;
	/**
	 * @field	Activity with the calling code
	 */
	private Activity activity;
	
	public PickedImageReader(Activity c) { 
		activity = c;
	}
	
	/**  
	 * Reads the picked image into memory.
	 * 
	 * @param resultCode	Result code of the picker activity
	 * @param data	Result intent holding the image address
	 */
	@Override
	public void onActivityResult(int resultCode, Intent data) {
		// Checks the intent, not resultCode; a cancelled picker usually returns no intent.
		if (data == null)
			return;

		Uri selectedImage = data.getData();

		InputStream is = null;
		try {
			try {
				is = activity.getContentResolver().openInputStream(selectedImage);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int read;
				while ((read = is.read(buf)) != -1)
					out.write(buf, 0, read);
				this.data = out.toByteArray();
			} finally {
				if (is != null)
					is.close();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	/**
	 * Null if nothing was picked or reading failed.
	 */
	public byte[] getData() {
		return this.data;
	}
}
