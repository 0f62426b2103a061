package Platform.network;

public interface ConnectionListener
{
    /**
     * Called after the connection was closed.
     */
	void onDisconnect();
}
