package android.ident;

/**
 * Subscribes to the results of a launched activity.
 */
public interface ResultDeliverer {
	/**
	 * Receives the callback after it has parsed the result; the caller casts it to read the data.
	 */
	void deliver(ActivityResultCallback result);
}
