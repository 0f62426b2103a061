package Platform.network;

import app.io.CountingReader;
import app.io.CountingWriter;

/**
 * One connection attempt to a single host, run in its own thread.
 */
class ConnectAttempt implements Runnable
{
    /**
     * done is set before the thread starts so a poller waits; if the thread cannot start, the
     * attempt ends at once as failed.
     */
    public ConnectAttempt(HostListConnection owner, String addr)
    {
    	this.owner = owner;
        done = true;
    	failed = false;
    	host = addr;
    	try
    	{
        	Thread th = new Thread(this);
			th.start();
		}
    	catch(Exception e)
    	{
    		failed = true;
    		done = false;
		}
    }

    @Override
    public void run() {
        try
        {
            // Waits 300 ms before connecting.
            try{Thread.sleep(300);}catch(InterruptedException ex){}
        	
        	// Writes the socket and streams straight into owner, whose run loop holds lock while
        	// polling.
        	owner.socket = owner.openSocket(host);
        	owner.socket.setTcpNoDelay(true);
        	owner.callback = new CountingReader(owner.socket.getInputStream());
        	owner.output = new CountingWriter(owner.socket.getOutputStream());
    	}
        catch(Exception e)
        {
			e.printStackTrace();
        	failed = true;
    	}
        finally
        {
            // Cleared even on failure so the polling loop in owner always ends.
            done = false;
        }
    }
	
    /**
     * True while the attempt is still running
     */    
    volatile boolean done;

    /**
     * True when the attempt failed
     */
    volatile boolean failed;
    
    private final String host;
    
    final HostListConnection owner;
}
