package android.ident;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.EOFException;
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
		if (data == null)
			return;

		Uri selectedImage = data.getData();

		InputStream is = null;
		try {
			try {
				is = activity.getContentResolver().openInputStream(selectedImage);
				int offset = 0;
				this.data = new byte[is.available()];
				do {
					int read = is.read(this.data, offset, this.data.length-offset);
					if (read == -1)
						throw new EOFException();
					offset += read;
				} while (this.data.length != offset);
			} finally {
				if (is != null)
					is.close();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	public byte[] getData() {
		return this.data;
	}
}
