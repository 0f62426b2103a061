package android.ident;

import android.content.Intent;

/**
 * Handles result of a launched activity.
 */
public interface ActivityResultCallback {
	/**
	 * Called once per request with the raw result; data may be null.
	 */
	void onActivityResult(int resultCode, Intent data);
}
