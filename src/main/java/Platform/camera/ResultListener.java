/*
 * TextInputDialog calls onResult with itself as the sender once text is accepted.
 */
package Platform.camera;

public interface ResultListener
{
	void onResult(Object sender);
}
