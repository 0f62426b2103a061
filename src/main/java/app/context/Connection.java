/*
 * Runs one peer link over a Task transport. Outgoing packets are framed per adapter into a shared
 * pending buffer and written out on flush. Incoming bytes are routed to adapters by a leading type
 * byte. A handshake (state 0 to 3) must finish before pending data is written, and send refuses to
 * run until state is 3. poll is one step of the update loop: it rethrows the reader thread's
 * error, starts a thread that blocks in receive, and then flushes. An IOException while writing,
 * flushing or receiving calls fail, which resets the state and disconnects the transport.
 */
package app.context;

import app.codec.ElapsedTimer;
import app.event.Task;
import app.game.GameMain;
import app.io.FormatException;
import app.io.RecordWriter;
import app.math.Node2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Connection
{
    /**
     * Handshake step: 0 means nothing sent, 1 means waiting for the protocol version byte, 2 means
     * waiting for the peer version byte, and 3 means done.
     */
    private byte state = 0;
    /**
     * Version byte read from the peer. getProtocolVersion caps it, and it selects the framing on
     * both sides: from 17 up, every frame carries a compression flag.
     */
    private byte protocolVersion = 0;
    private byte peerVersion = 0;
    private Adapter[] adapters = null;
    /**
     * Marks the time of the last traffic; flush compares its elapsed time with idleTimeout to
     * decide on a keep-alive.
     */
    private final ElapsedTimer buffer = new ElapsedTimer();
    /**
     * Threshold compared with buffer.getElapsed() in flush; when an idle flush finds it exceeded,
     * one keep-alive byte is written.
     */
    private int idleTimeout = 180000;
    /**
     * Copied into the marker of each RecordWriter this class creates.
     */
    public int lastSeq = -1;
    /**
     * Adapter index of the message being received, or -1 between messages. It is kept while that
     * adapter's readFrom returns true, so the next bytes go to the same adapter.
     */
    byte currentType = -1;
    /**
     * Held for the whole of each handshake step in ensureHandshake and ensureQuickHandshake.
     */
    private final Object stateLock = new Object();
    /**
     * Outgoing frames queue here until flush or an immediate send writes them; created on the
     * first writeMessage.
     */
    private ByteArrayOutputStream pending = null;
    private RecordWriter pendingWriter = null;
    /**
     * Serialises appends to pending with the copy-out and reset done in flush and in immediate
     * sends.
     */
    Object writeLock = new Object();

    private final boolean compressionEnabled;
    private Task transport;
    /**
     * Set by poll when it starts a receive thread and cleared by that thread when it ends, so poll
     * does not start another while one is recorded.
     */
    private volatile Thread reader = null;
    /**
     * Error caught on the receive thread, handed to the caller on the next poll.
     */
    private volatile IOException readError = null;

    /**
     * Each adapter is attached with its array position as its stream id. That id is the type byte
     * written before its frames and checked in receive. A null transport, a null array or a null
     * element throws IllegalArgumentException.
     */
    public Connection(Task transport, Adapter[] adapters, boolean compressionEnabled)
    {
        this.compressionEnabled = compressionEnabled;

        if(transport == null)
        {
            throw new IllegalArgumentException("xcInOut==null");
        }
        else if(adapters == null)
        {
            throw new IllegalArgumentException("xcAdapters==null");
        }
        else
        {
            this.transport = transport;
            this.adapters = adapters;
            for(int i = 0; i < this.adapters.length; i++)
            {
                if(this.adapters[i] != null)
                {
                    this.adapters[i].attach(this, (byte)i);
                }
                else
                {
                    throw new IllegalArgumentException("cAdapters[" + i + "]=null");
                }
            }
        }
    }

    /**
     * Appends one frame to pending: the adapter index, a compact-int length, then the payload.
     * From version 17 the payload starts with a compression flag, so the length counts one extra
     * byte. Compression is tried only when it is enabled for this connection, allowed by the
     * caller, the version is 17 or more and header plus data exceed 70 bytes. For example, 60
     * bytes go out plain with length 61. When immediate is set, pending is written and flushed
     * once the link is connected and the handshake is done; otherwise the frame waits for flush.
     */
    private void writeMessage(Adapter adapter, byte[] headerBytes, byte[] data, boolean immediate, boolean allowCompress) throws IOException
    {
        // The writer takes the protocol version when it is created and is then reused, so every
        // later frame uses the version known at that moment.
        if(pending == null)
        {
            pending = new ByteArrayOutputStream();
            synchronized (writeLock)
            {
                pendingWriter = new RecordWriter(pending, getProtocolVersion());
                pendingWriter.marker = lastSeq;
            }
        }

        try {
            int packetSize = data.length + (headerBytes != null ? headerBytes.length : 0);
            if(!compressionEnabled || !allowCompress || getProtocolVersion() < 17 || packetSize <= 70)
            {
                if(getProtocolVersion() >= 17)
                {
                    synchronized (writeLock)
                    {
                        pendingWriter.writeByte(adapter.getIndex());
                        pendingWriter.writeCompactInt(1 + (packetSize));
                        pendingWriter.writeBoolean(false);
                        if(headerBytes != null)
                        {
                            pendingWriter.writeRaw(headerBytes);
                        }
                        pendingWriter.writeRaw(data);
                    }
                }
                else {
                    synchronized (writeLock)
                    {
                        pendingWriter.writeByte(adapter.getIndex());
                        pendingWriter.writeCompactInt(packetSize);
                        pendingWriter.writeRaw(data);
                    }
                }
            }
            else
            {
                byte[] combined;
                // Header and data are joined so they compress as one block and decode as one
                // payload.
                if(headerBytes != null)
                {
                    combined = new byte[packetSize];
                    System.arraycopy(headerBytes, 0, combined, 0, headerBytes.length);
                    System.arraycopy(data, 0, combined, headerBytes.length, data.length);
                    data = combined;
                }
                byte[] compressed = LzCodec.compress(data, 3);
                // The compressed form is kept only if it saves more than 10 bytes. For example,
                // 200 bytes that compress to 195 are sent raw, with the flag false and length 201.
                if(compressed.length + 10 < data.length)
                {
                    synchronized (writeLock)
                    {
                        pendingWriter.writeByte(adapter.getIndex());
                        pendingWriter.writeCompactInt(1 + compressed.length);
                        pendingWriter.writeBoolean(true);
                        pendingWriter.writeRaw(compressed);
                    }
                }
                else
                {
                    synchronized (writeLock)
                    {
                        pendingWriter.writeByte(adapter.getIndex());
                        pendingWriter.writeCompactInt(1 + data.length);
                        pendingWriter.writeBoolean(false);
                        pendingWriter.writeRaw(data);
                    }
                }
            }
            if(immediate && isConnected() && ensureHandshake())
            {
                synchronized (writeLock)
                {
                    if(pendingWriter != null && pending.size() > 0)
                    {
                        byte[] buffer = pending.toByteArray();
                        transport.output.writeBytes(buffer);
                        pending.reset();
                        transport.output.flush();
                    }
                }
            }
        }
        catch (IOException ex)
        {
            // On failure the queued frames are dropped before the link is torn down, and the
            // original exception still reaches the caller.
            synchronized (writeLock)
            {
                pending.reset();
            }
            fail();
            throw ex;
        }
    }

    /**
     * Highest protocol version this side uses; getProtocolVersion caps larger peer values to it.
     */
    public static final byte getMaxVersion()
    {
        return 56;
    }

	/**
	 * Returns to the pre-handshake state and asks the transport to disconnect. An exception from
	 * that is printed rather than thrown, so callers can rethrow their own IOException.
	 */
	private void fail()
	{
		try
		{
			currentType = -1;
			state = 0;
			buffer.mark();
			if(transport != null)
			{
				transport.disconnect(11);
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

    /**
     * Handshake used by the sending side, without blocking. At state 0 it writes and flushes the
     * opening bytes, then it reads each version byte only when callback reports data available. It
     * returns true once state is 3; until then later flushes retry from the current step.
     */
    private boolean ensureHandshake()
        throws IOException
    {
        synchronized(stateLock)
        {
            if(state < 3)
            {
                if(state == 0)
                {
                    transport.output.writeBytes(new byte[] {
					});
                    transport.output.flush();
                    state++;
                }
                if(state == 1 && transport.callback.available() > 0)
                {
                    protocolVersion = transport.callback.readByte();
                    state++;
                }
                if(state == 2 && transport.callback.available() > 0)
                {
                    peerVersion = transport.callback.readByte();
                    state++;
                }
                if(state != 3)
                {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Handshake used by receive. From state 0 it writes the opening bytes, sets state straight to
     * 3, then reads both version bytes without checking whether data is available. Because
     * stateLock is held throughout, a concurrent ensureHandshake waits until both reads finish
     * instead of using the provisional values 56 and 15.
     */
    private boolean ensureQuickHandshake()
        throws IOException
    {
        synchronized(stateLock)
        {
            if(state < 3)
            {
                if(state == 0)
                {
                    transport.output.writeBytes(new byte[] {
                    });
                    transport.output.flush();
                    protocolVersion = getMaxVersion();
                    peerVersion = 15;
                    state += 3;
					Thread.yield();
                    protocolVersion = transport.callback.readByte();
                    peerVersion = transport.callback.readByte();
                }
                if(state != 3)
                {
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Requires state 3. The packet is serialised through a fresh RecordWriter; writer.toBytes() is
     * passed on as the header and the sink's bytes as the data.
     */
    public void send(Adapter adapter, Node2 packet, boolean immediate, boolean allowCompress)
        throws IOException
    {
        if(state != 3)
        {
            throw new NullPointerException("Protocol=??????");
        }

        ByteArrayOutputStream sink = null;
        try
        {
            sink = new ByteArrayOutputStream();
            RecordWriter writer = new RecordWriter(sink, getProtocolVersion());
            writer.marker = lastSeq;
            packet.writeTo(writer);
            writeMessage(adapter, writer.toBytes(), sink.toByteArray(), immediate, allowCompress);
        }
        finally
        {
            if(sink != null)
            {
                try
                {
                    sink.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing until the link is connected and the handshake is complete. It writes queued
     * frames, then lets each adapter in index order write its own output: with hasMore an adapter
     * is called until it returns false, otherwise it is called once. If anything was written, the
     * stream is flushed and the activity timer restarts. If nothing was written and the idle limit
     * has passed, one keep-alive byte goes out.
     */
    public void flush(boolean hasMore)
        throws IOException
    {
        try
        {
            if(!isConnected()) return;

            if(!ensureHandshake()) return;

            boolean flushed = false;
            synchronized (writeLock)
            {
                if(pendingWriter != null && pending.size() > 0)
                {
                    byte[] buffer = pending.toByteArray();
                    transport.output.writeBytes(buffer);
                    pending.reset();
                    flushed = true;
                }
            }

            for(int i = 0; i < adapters.length; i++)
            {
                if(hasMore)
                {
                    while(adapters[i].handleMessage(transport.output))
                    {
                        // An inactivityStart of -1 is left untouched; any other value is moved to
                        // the current time whenever output is produced.
                        if(GameMain.inactivityStart != -1L)
                        {
                            GameMain.inactivityStart = System.currentTimeMillis();
                        }
                        flushed = true;
                    }
                }
                else
                {
                    if(adapters[i].handleMessage(transport.output))
                    {
                        flushed = true;
                    }
                }
            }

            if(flushed)
            {
                transport.output.flush();
                buffer.mark();
                if(GameMain.inactivityStart != -1L)
                {
                    GameMain.inactivityStart = System.currentTimeMillis();
                }
            }
            else if(buffer.getElapsed() > idleTimeout)
            {
                // keep-alive after a long idle period
                transport.output.writeUnsignedByte(-1);
                transport.output.flush();
                buffer.mark();
            }
        }
        catch (IOException ex)
        {
            fail();
            throw ex;
        }
    }

    /**
     * One step of the update loop: hands on the reading thread's error, starts that thread
     * again while connected (receive blocks), and sends what waits.
     */
    public void poll() throws IOException
    {
        IOException error = readError;
        if(error != null)
        {
            readError = null;
            throw error;
        }
        // The thread clears reader in its finally block, so after receive ends, by error or by
        // disconnect, the next poll starts a new one while still connected.
        if(reader == null && isConnected())
        {
            reader = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        receive();
                    }
                    catch(IOException ex)
                    {
                        readError = ex;
                    }
                    finally
                    {
                        reader = null;
                    }
                }
            });
            reader.start();
        }
        flush(true);
    }

    public boolean isPeerCompatible()
    {
        return (peerVersion <= getMaxVersion());
    }

    /**
     * Caps the peer's version; for example, a peer byte of 60 yields 56 and a byte of 20 yields
     * 20.
     */
    public byte getProtocolVersion()
    {
        return (protocolVersion <= getMaxVersion()) ? protocolVersion : getMaxVersion();
    }

    public boolean isConnected()
    {
        return (transport != null && transport.isReady());
    }

    /**
     * Performs the same reset as fail but leaves the transport connected.
     */
    public void resetState()
    {
        currentType = -1;
        state = 0;
        buffer.mark();
    }

    public boolean isReady()
    {
        return (state == 3);
    }

    /**
     * Loops until an exception is thrown. When no message is in progress it reads a type byte and
     * checks it against the adapter array, then lets that adapter read. An adapter returning false
     * ends its message, so the next byte is treated as a new type.
     */
    public void receive() throws IOException
    {
        if(adapters == null) return;
        try
        {
            if(!isConnected()) return;

            // Returns without reading if the handshake does not reach state 3.
            if(!ensureQuickHandshake()) return;

            do
            {
                if(currentType < 0)
                {
                    currentType = transport.callback.readByte();
                    if(GameMain.inactivityStart != -1L)
                    {
                        GameMain.inactivityStart = System.currentTimeMillis();
                    }
                    // Values below -1, or at or above the adapter count, are rejected. A type of
                    // -1 passes, calls no adapter, and the loop reads another type byte.
                    if(currentType < -1)
                    {
                        throw new FormatException("Invalid message header. Type=" + currentType);
                    }

                    if(currentType >= adapters.length)
                    {
                        throw new FormatException("Invalid message header. Type=" + currentType);
                    }
                }
                if(currentType >= 0 && !adapters[currentType].readFrom(transport.callback))
                {
                    currentType = -1;
                }
                // Each pass of the loop counts as activity for the idle timer.
                buffer.mark();
            } while(true);
        }
        catch (IOException ex)
        {
            fail();
            throw ex;
        }
    }

    @Override
    public String toString()
    {
        return "CLASS{9}";
    }
}
