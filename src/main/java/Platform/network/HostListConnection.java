package Platform.network;

import app.context.Connection;
import app.math.ItemList;
import app.message.value.StringField;

import Platform.cache.DataStore;

import java.util.Vector;

/**
 * Socket connection that tries a list of hosts in turn and stores their order.
 */    
public class HostListConnection extends SocketConnection
{
	public HostListConnection(char id, String[] prm)
	{
		initialHosts = prm;
		// Each id has its own stored host order, under "CONN1" plus the id.
		store = new DataStore("CONN1"+id, Connection.getMaxVersion());
		if(prm==null)throw new IllegalArgumentException("prm==null");
		if(prm.length<1)throw new IllegalArgumentException("prm.length<1");
		resetToDefaults();
		loadFromStore();
	}
	
	/**
	 * Moves the stored hosts to the front of the list.
	 */
	private void loadFromStore()
	{
		// Walks backwards, inserting at 0, so stored order is kept at the front: hosts a,b,c with
		// stored c,x become c,x,a,b.
		synchronized(hosts)
		{
			ItemList gr = (ItemList)store.load("GG");
			if(gr==null)return;
			for(int i=gr.size()-1;i>=0;i--)
			{
				String host = gr.getStringAt(i);
				if(hosts.contains(host))hosts.removeElement(host);
				hosts.insertElementAt(host, 0);
			}
		}
	}
	
	/**
	 * Moves the given hosts to the front of the list, keeping their order.
	 */
	public void addAll(ItemList gr)
	{
		if(gr==null)throw new IllegalArgumentException("gr==null");
		// A null or unreadable entry throws after hosts later in the list have already been moved.
		for(int i=gr.size()-1;i>=0;--i)
		{
			String host;
			try
			{
				host = gr.getStringAt(i);
			}
			catch(Exception ex)
			{
				throw new IllegalArgumentException("gr[i]==Exception");
			}
			if(host==null)throw new IllegalArgumentException("gr[i]==null");
			if(hosts.contains(host))hosts.removeElement(host);
			hosts.insertElementAt(host, 0);
		}
	}

	/**
	 * Moves the host to the front of the list and drops the current connection.
	 */
	@Override
	public void setHost(String value)
	{
		if(hosts.contains(value))
		{
			// Already first: nothing changes and the connection is kept.
			if(hosts.firstElement().equals(value))return;
			hosts.removeElement(value);
		}
		hosts.insertElementAt(value, 0);
		disconnect(2);
	}

	public void resetToDefaults()
	{
		// A null entry throws after earlier entries were added, leaving a partial list.
		hosts.clear();
		for(int i=0;i<initialHosts.length;i++)
		{
			if(initialHosts[i]==null)throw new IllegalArgumentException("prm[i]==null");
			hosts.addElement(initialHosts[i]);
		}
	}
	
    public void saveToStore()
    {
    	synchronized(hosts)
    	{
	    	ItemList gr = new ItemList();
	    	for(int i=0;i<hosts.size();i++)
			{
	    		gr.add(new StringField((String)hosts.elementAt(i)));
			}
	    	store.save("GG", gr);
    	}
    }
    
    /**
     * Tries each host in turn until one connects, then stores the host order.
     */
	@Override
	public void run()
	{
		try
		{
			// Drops any old connection before trying hosts.
			disconnect(1);
			ConnectAttempt attempt=null;
			// Each pass tries the first host and rotates it to the end, so every host is tried
			// once; after a full failure the order is back where it started.
			for(int i=0;i<hosts.size();i++)
			{
				try
				{
					synchronized(lock)
					{
						attempt = new ConnectAttempt(this, (String)hosts.firstElement());
						do
						{
							Thread.sleep(10);
						}
						while(attempt.done);
						// On success the rotation is skipped, so the working host stays first and
						// is saved in that position.
						if(!attempt.failed)break;
						attempt = null;
					}
					// Clears streams a failed attempt may have left half set.
					disconnect(3);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				synchronized(lock)
				{
					// the tried host goes to the end of the list
					Object v = hosts.firstElement();
					hosts.removeElementAt(0);
					hosts.addElement(v);
				}
			}
			synchronized(lock)
			{
				// A null attempt means the last host failed too.
				failed = (attempt!=null)?attempt.failed:true;
				saveToStore();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Lets start launch a new connecting thread.
			thread = null;
		}
	}

	@Override
	public String toString() {
		return "CLASS{97}";
	}
	
	private final Vector hosts = new Vector();
	
	private final String[] initialHosts;
	
	private final DataStore store;
}
