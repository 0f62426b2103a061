package app.context;

import app.codec.DebugUtils;
import app.event.Listener;
import app.io.CountingWriter;
import app.io.RecordReader;
import app.math.Node2;
import app.math.Persistable;
import app.math.PropertyMap;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The message stream: Node2 messages both ways. What is given to accept goes to the server when the Connection
 * flushes; each frame from the server holds one message, which goes to the receiver.
 */
public class MessageAdapter extends BaseAdapter implements Listener
{
    private final ConcurrentLinkedQueue outgoing = new ConcurrentLinkedQueue();
    private final Listener receiver;

    public MessageAdapter(Listener receiver)
    {
        this.receiver = receiver;
    }

    /**
     * Queues the message's code, kind and a copy of its data as they are now: a Call puts its data back after accept,
     * and a script may change a value it sent before the message leaves.
     */
    @Override
    public void accept(Node2 message)
    {
        try
        {
            outgoing.add(new Node2(message.code, message.kind, PropertyMap.deepCopy((Persistable)message.data)));
        }
        catch(IOException e)
        {
            DebugUtils.logError(this, e);
        }
    }

    @Override
    protected void onFrame(byte[] data, RecordReader reader) throws IOException
    {
        Node2 message = new Node2();
        message.readFrom(reader);
        receiver.accept(message);
    }

    @Override
    public boolean handleMessage(CountingWriter output)
    {
        Node2 message = (Node2)outgoing.poll();
        if(message == null)
        {
            return false;
        }
        try
        {
            connection.send(this, message, true, true);
        }
        catch(IOException e)
        {
            DebugUtils.logError(this, e);
        }
        return true;
    }
}
