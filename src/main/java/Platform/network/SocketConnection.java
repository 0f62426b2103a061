package Platform.network;

import app.event.Task;
import app.io.CountingReader;
import app.io.CountingWriter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Task that keeps one socket connection to a host URL.
 */
public class SocketConnection extends Task implements Runnable
{
	protected SocketConnection()
	{
	}
	
	/**
	 * Closes the socket, drops the streams and notifies the listener.
	 */
	@Override
	public synchronized void disconnect(int reason)
	{
		// reason is not used; socket, streams and listener are handled the same for every call.
		synchronized (lock)
		{
			try
			{
				if(socket!=null) socket.close();
			}
			catch(IOException ex)
			{
				// errors on close are ignored
			}
			finally
			{
				socket = null;
				callback = null;
				output = null;
				if(listener!=null) listener.onDisconnect();
			}
		}
	}
	
	/**
	 * Switches to another host URL and drops the current connection.
	 */
	public void setHost(String value)
	{
		DelayJitter.advanceTo(16821, 11737);
		// The same host keeps the connection; a null value throws NullPointerException.
		if(value.equals(host))
		{
			return;
		}
		host = value;
		disconnect(4);
	}

	/**
	 * Starts connecting in a new thread unless a connection is running or ready.
	 */
	public synchronized void start()
	{
		DelayJitter.advanceTo(DelayJitter.mix(16821), 11737 + DelayJitter.mix(11737));
		// No new thread while one is connecting or a connection is ready.
		if(thread==null&&!isReady())
		{
			thread = new Thread(this);
			thread.start();
		}
	}
	
	/**
	 * Opens a socket to the host:port that follows the first 9 characters of url.
	 */
	protected Socket openSocket(String url) throws IOException
	{
		// The first 9 characters are skipped, host runs to the next colon and port follows: a
		// 9-character prefix then "h:5000" gives port 5000. With no colon, substring throws; a
		// non-numeric port throws NumberFormatException.
		int colonIdx = url.indexOf(":", 9);
		String host = url.substring(9, colonIdx);
		int port = Integer.parseInt(url.substring(1 + colonIdx));
		InetAddress addr = resolveAddress(host);
		return new Socket(addr, port);
	}
	
	/**
	 * Resolves host to the last of its addresses, falling back to getByName.
	 */
	protected InetAddress resolveAddress(String host) throws UnknownHostException
	{
		InetAddress[] addrs;
		try
		{
			addrs = InetAddress.getAllByName(host);
			// Uses the last address returned; an unknown host falls back to getByName.
			return addrs[addrs.length-1];
		}
		catch (UnknownHostException ex)
		{
			ex.printStackTrace();
		}
		return InetAddress.getByName(host);
	}
	
	/**
	 * @return <code>true</code> if the last connection attempt failed
	 */
    public boolean isFailed()
    {
        return failed;
    }
	
    public void clearError()
    {
    	failed = false;
    }
	
	@Override
	public void run()
	{
		// Without a host, nothing is closed or opened.
		if(host==null)return;
		try
		{
			disconnect(5);
			
			// Waits 100 ms after disconnecting before opening the new socket.
			try{Thread.sleep(100L);}catch(InterruptedException ex){}
			synchronized(lock)
			{
				socket = openSocket(host);
				callback = new CountingReader(socket.getInputStream());
				output = new CountingWriter(socket.getOutputStream());
				failed = false;
			}
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			// A failed open marks the error and clears any partly opened streams.
			failed = true;
			disconnect(6);
		}
		finally
		{
			// Cleared on every exit so start can run again.
			thread = null;
		}
	}
	
	/**
	 * @return <code>true</code> when the socket and both streams are open
	 */
	@Override
    public boolean isReady() {	
    	return socket!=null&&callback!=null&&output!=null;
    }
	
	@Override
	public String toString() {
		DelayJitter.advanceTo(16821, 11737);
		return "CLASS{106}";
	}
	
    protected Socket socket=null;
    
    public ConnectionListener listener=null;
    
    /**
     * Thread that is currently connecting
	 */
	protected Thread thread=null;
	
    protected boolean failed = false;

    protected final Object lock = new Object();
	
    private String host=null;
}
