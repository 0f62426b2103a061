package android.ident;

/**
 * Pending result encapsulates reference to caller and reference to callback for reading the result.  
 */
class PendingResult {
	/**
	 * @field	Launcher that issued the request
	 */
	final ActivityLauncher launcher;
	/**
	 * @field	Reference to caller
	 */
	public ResultDeliverer listener;
	/**
	 * @field	Data reader
	 */
	public ActivityResultCallback callback;

	/**
	 * Pairs who gets the result with what parses it; dispatchResult runs the callback first, then
	 * the listener.
	 */
	public PendingResult(ActivityLauncher r, ResultDeliverer l, ActivityResultCallback c) {
		launcher = r; listener = l; callback = c;
	}
}
