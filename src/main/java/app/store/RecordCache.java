/*
 * Caches decoded Persistable records by name, loading them from bundled assets, from two local
 * record stores or from the server. On a miss with requestIfMissing set, the name is queued in
 * pendingNames. The background thread started by the constructor then moves it to loadNames and
 * sends a get-file command, and onFrame later decodes the reply, saves its raw bytes to one of the
 * stores and caches it. Callers share the single static instance, lock serialises cache misses
 * against incoming replies, and tick must be called periodically to evict entries that have not
 * been read recently.
 */
package app.store;

import Platform.Browser.C_Canvas;
import Platform.AssetLoader;
import Platform.cache.MemoryCache;
import Platform.cache.RotatingCache;
import Platform.messaging.MessageHandler;
import Platform.canvas.SampledImage;

import app.codec.DebugUtils;
import app.context.BaseAdapter;
import app.context.Connection;
import app.context.LzCodec;
import effects.CompositeEffect;
import effects.Effect;
import effects.NamedEffect;
import app.event.Commands;
import app.io.FormatException;
import app.io.RecordReader;
import app.log.LogFileReader;
import app.math.ByteSource;
import app.math.LongSource;
import app.math.Node2;
import app.math.ObjectCodec;
import app.math.Persistable;
import app.math.TextPersistable;
import app.message.value.StringField;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RecordCache extends BaseAdapter implements Runnable {
    static int loadCount = 0;
    public static long bytesLoaded = 0, bytesLoadedBase = 0;
    /**
     * Created when the class initialises, so the loader thread starts on first use of RecordCache.
     */
    public static final RecordCache instance = new RecordCache();
    private MemoryCache rmsStore;
    private RotatingCache rmsIndex;
    /**
     * Maps a record name to its CacheEntry. getData reads it without the lock on its fast path,
     * which Hashtable's own synchronisation allows.
     */
    private final Hashtable entries = new Hashtable();
    /**
     * Held by getData on a miss and by onFrame, so a name cannot be loaded locally while its reply
     * is being stored.
     */
    private final Object lock = new Object();
    /**
     * Names waiting to be requested; run drains this queue front to back.
     */
    Vector pendingNames = new Vector();
    /**
     * Names already requested and awaiting a reply. Below protocol version 18, replies carry no
     * name, so onFrame matches them to this queue in order.
     */
    Vector loadNames = new Vector();
    /**
     * A third of the platform's maximum memory plus 100000; for 300,000,000 bytes that gives
     * 100,100,000. It is only reported, by getMaxSize.
     */
    long maxSize = C_Canvas.getMaxMemory() / 3L + 100000L;
    long totalSize = 0L;
    int counter = 0;
    /**
     * Current eviction generation. Entries stamp it on creation and on each getFile, and tick
     * advances it.
     */
    long tick = 0L;
    /**
     * Set by store, so tick scans for stale entries only after something new was cached.
     */
    boolean dirty = false;
    long lastTime = 0L;

    /**
     * Names starting with '!' whose bundled load threw. getData strips the '!' from them, so later
     * lookups go straight to the stores.
     */
    Vector failedNames = new Vector();

    private RecordCache() {
        new Thread(this).start();
    }

    /**
     * Estimates a record's cost as 20 plus twice the byte count, so 1000 bytes gives 2020. A
     * LongSource instead reports its own value through getTimestamp.
     */
    private long sizeOf(Persistable file, long size) {
        MixerA.mix(43311d);
        size = 20L + size * 2L;
        if (file instanceof LongSource) size = ((LongSource) file).getTimestamp();
        return size;
    }

    /**
     * Reopens each store only when it is missing or was opened for another protocol version. The
     * index store is cleared each time it is reopened.
     */
    private void openStores(byte version) {
        if (rmsStore == null || rmsStore.version != version) {
            rmsStore = new MemoryCache("RMSFILE1", version);
        }

        if (rmsIndex == null || rmsIndex.version != version) {
            rmsIndex = new RotatingCache("RMSFILE1X", version);
            rmsIndex.clearAll();
        }
    }

    /**
     * Every cached record passes through here. It adds the size to totalSize and marks the cache
     * dirty, so the next tick checks for stale entries.
     */
    private void store(String fileName, Persistable file, long size) {
        dirty = true;
        totalSize += size;
        entries.put(fileName, new CacheEntry(this, fileName, file, size));
    }

    /**
     * A NamedEffect counts as loaded when its image is, and a CompositeEffect when both halves
     * are; any other effect counts as not loaded.
     */
    public static boolean isLoaded(Effect img) {
        if (img instanceof NamedEffect) {
            return isNameLoaded(((NamedEffect) img).name);
        }
        if (img instanceof CompositeEffect) {
            return isLoaded(((CompositeEffect) img).first) && isLoaded(((CompositeEffect) img).second);
        }
        return false;
    }

    /**
     * Asks for the image with requestIfMissing true, so checking an unloaded name also queues it
     * for download. An image without data counts as not loaded.
     */
    public static boolean isNameLoaded(String name) {
        SampledImage file = instance.getImage(name, true);
        if (file == null) {
            return false;
        } else if (!file.hasData()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tries a bundled asset first for names starting with '!', then the two local stores, then
     * queues a server request if requestIfMissing is set. It returns null unless a record was
     * produced here, and it only runs from getData while lock is held.
     */
    private Persistable load(String xsFileName, boolean requestIfMissing) {
        try {
            // A lone "!" fails at charAt(1), and the outer catch logs this before returning null.
            if (xsFileName.charAt(0) == '!') {
                if (xsFileName.charAt(1) == '!') {
                    // The camera buffer is returned directly and never cached.
                    if (xsFileName.equals("!!Camera")) {
                        return MessageHandler.getBuffer();
                    }
                }

                // The codec picks a type from the full name. A TextPersistable is initialised from
                // the name without its '!', and any other type reads the asset of that name from
                // the bundle root.
                Persistable xFile2 = ObjectCodec.createForName(xsFileName);
                try {
                    if (xFile2 != null) {
                        if (xFile2 instanceof TextPersistable) {
                            ((TextPersistable) xFile2).onText(xsFileName.substring(1));
                        } else {
                            InputStream xInputStream0 = AssetLoader.openAsset("/" + xsFileName.substring(1));
                            xFile2.readFrom(new RecordReader(xInputStream0, Connection.getMaxVersion()));
                            xInputStream0.close();
                        }
                    }

                    // Bundled records are sized as if they were 1000 bytes, which sizeOf turns
                    // into 2020, unless they are a LongSource.
                    store(xsFileName, xFile2, sizeOf(xFile2, 1000L));
                    return xFile2;
                } catch (Exception f) {
                    // On failure the name is remembered and falls through without its '!', so the
                    // stores and then the server are tried under the plain name.
                    failedNames.addElement(xsFileName);
                    xsFileName = xsFileName.substring(1);
                }
            }

            if (connection != null) {
                openStores(connection.getProtocolVersion());
                // rmsStore is checked before rmsIndex.
                byte[] data = rmsStore.get(xsFileName);
                if (data == null) {
                    data = rmsIndex.get(xsFileName);
                }

                if (data != null) {
                    InputStream stream = null;
                    try {
                        Persistable file;
                        try {
                            stream = new ByteArrayInputStream(data);
                            RecordReader xDataInputStream = new RecordReader(stream, connection.getProtocolVersion());
                            // from protocol 17 on a leading flag marks a compressed record
                            if (connection.getProtocolVersion() >= 17 && xDataInputStream.readBoolean()) {
                                stream.close();
                                // The flag takes the first byte, so the remaining data.length - 1
                                // bytes are the compressed record. When the flag is false, the
                                // reader simply continues after it.
                                byte[] packed = new byte[data.length - 1];
                                System.arraycopy(data, 1, packed, 0, packed.length);
                                byte[] unpacked = LzCodec.decompress(packed);
                                stream = new ByteArrayInputStream(unpacked);
                                xDataInputStream = new RecordReader(stream, connection.getProtocolVersion());
                            }

                            // Definitions come before the record, and from version 18 one string
                            // follows them and is skipped before the record itself.
                            xDataInputStream.readDefinitions();
                            if (xDataInputStream.version >= 18) {
                                xDataInputStream.readString();
                            }

                            file = ObjectCodec.read(xDataInputStream);
                            // Sized by the stored byte count, taken before decompression.
                            store(xsFileName, file, sizeOf(file, data.length));
                        } finally {
                            if (stream != null) {
                                stream.close();
                            }
                        }

                        return file;
                    } catch (IOException x) {
                        x.printStackTrace();
                        LogFileReader.logger.logException(x);
                    }
                }
            }

            // The name is only queued here: run sends the request, and getData returns null for
            // this name until onFrame stores the reply.
            if (requestIfMissing) {
                pendingNames.addElement(xsFileName);
            }
        } catch (Exception e) {
            DebugUtils.logErrorWithMessage(this, e, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd. sFileName=" + xsFileName);
        }

        return null;
    }

    /**
     * Returns the record only if it is a SampledImage. Any other type fails the cast, is logged,
     * and gives null.
     */
    public SampledImage getImage(String xsFileName, boolean requestIfMissing) {
        MixerC.mix(69952d);
        MixerC.settle(85668d, 9147d);
        MixerC.mix(69952d);
        MixerC.settle(85668d, 9147d);

        try {
            return (SampledImage) this.getData(xsFileName, 0, requestIfMissing);
        } catch (Exception e) {
            DebugUtils.logErrorWithMessage(this, e, "Image xsFileName=" + xsFileName);
            return null;
        }
    }

    /**
     * Returns a cached record, or otherwise tries load. While a name sits in pendingNames or
     * loadNames, it returns null without touching the stores, so each outstanding request triggers
     * no repeated loads.
     */
    public Persistable getData(String xsFileName, int kind, boolean requestIfMissing) {
        // A name whose bundled load failed loses its leading '!' here, matching the key that load
        // later cached it under.
        if (failedNames.contains(xsFileName)) {
            xsFileName = xsFileName.substring(1);
        }

        try {
            CacheEntry x;
            // Checked once without the lock for the common hit, then again under the lock because
            // onFrame may have stored the name in the meantime.
            if ((x = (CacheEntry) entries.get(xsFileName)) == null) {
                synchronized (lock) {
                    if ((x = (CacheEntry) entries.get(xsFileName)) == null) {
                        if (!pendingNames.contains(xsFileName) && !loadNames.contains(xsFileName)) {
                            Persistable file = load(xsFileName, requestIfMissing);
                            return file;
                        }

                        return null;
                    }
                }
            }

            // getFile stamps the current tick, which keeps the entry through the next eviction.
            return x.getFile();
        } catch (Exception e) {
            DebugUtils.logErrorWithMessage(this, e, "Data xsFileName=" + xsFileName);
            return null;
        }
    }

    /**
     * Handles a get-file reply. It works out which requested name the reply answers, decodes and
     * caches the record, and keeps the raw frame bytes in a store when the record is a ByteSource.
     */
    @Override
    protected void onFrame(byte[] aBytes, RecordReader in) throws IOException {
        MixerC.blend(69952d, -4.5061344E08, 85668d);
        MixerB.mix(49322d - MixerB.settle(49322d, 44457d) * 33381d);
        MixerB.mix(44457d);
        MixerB.mix(49322d - MixerB.settle(49322d, 44457d) * 33381d);
        synchronized (lock) {
            String xsFileName;
            // Before version 18 replies carry no name and must arrive in request order, so the
            // oldest outstanding request is assumed.
            if (in.version < 18) {
                xsFileName = (String) loadNames.elementAt(0);
                loadNames.removeElementAt(0);
            } else {
                xsFileName = in.readString();
                if (xsFileName == null) {
                    throw new FormatException("file name=null");
                }

                // Drops the leading character, matching the '!' that run puts before each
                // requested name.
                xsFileName = xsFileName.substring(1);
                if (loadNames.contains(xsFileName)) {
                    loadNames.removeElement(xsFileName);
                } else {
                    DebugUtils.logMessage(this, "Input fileName=" + xsFileName + " vecNameLoad=" + loadNames.toString());
                    // an unrequested file: read one record and discard it
                    ObjectCodec.read(in);
                    return;
                }
            }

            Persistable file = ObjectCodec.read(in);
            if (file instanceof ByteSource && connection != null) {
                openStores(connection.getProtocolVersion());
                // A first byte of 1 sends the frame to rmsStore and any other value to rmsIndex.
                // load looks in both stores on later misses.
                if (((ByteSource) file).readByte() == 1) {
                    rmsStore.put(xsFileName, aBytes);
                } else {
                    rmsIndex.put(xsFileName, aBytes);
                }
            }

            // Sized from the whole frame length.
            store(xsFileName, file, sizeOf(file, aBytes.length));
        }
    }

    /**
     * Forgets outstanding requests. From version 18 on, a reply that arrives later no longer
     * matches loadNames and is discarded by onFrame.
     */
    public void clearPending() {
        pendingNames.clear();
        loadNames.clear();
    }

    public int pendingCount() {
        MixerA.blend(803d, -1231815933d, 6875d);
        return pendingNames.size() + loadNames.size();
    }

    public int entryCount() {
        return entries.size();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public long getBytesLoaded() {
        return bytesLoaded + bytesLoadedBase;
    }

    public int getCounter() {
        MixerA.blend(803d, -1231815933d, 6875d);
        return counter;
    }

    /**
     * If anything was stored since the last call, this evicts every entry not read during this
     * tick or the previous one, then advances the tick. With tick at 10, entries last accessed at
     * 8 or earlier go, while those at 9 or 10 stay.
     */
    public void tick() {
        if (dirty) {
            dirty = false;
            Enumeration e = entries.elements();

            while (e.hasMoreElements()) {
                CacheEntry entry = (CacheEntry) e.nextElement();
                if (entry.lastAccess < tick - 1L) {
                    entries.remove(entry.name);
                    totalSize -= entry.size;
                }
            }
        }

        ++tick;
    }

    /**
     * Loader loop. It waits an extra 30 ms while replies are outstanding, then sends each pending
     * name as a get-file command prefixed with '!', and sleeps 30 ms per pass.
     */
    @Override
    public void run() {
        while (true) {
            try {
                try {
                    if (!loadNames.isEmpty()) {
                        Thread.sleep(30L);
                    }
                } catch (Exception e) {
                    DebugUtils.logErrorWithMessage(this, e, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd. \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:");
                }

                while (!pendingNames.isEmpty()) {
                    String name = (String) pendingNames.elementAt(0);
                    // The name is added to loadNames before it leaves pendingNames, so getData
                    // always finds it in one queue and never loads it meanwhile.
                    loadNames.addElement(name);
                    pendingNames.removeElement(name);
                    Node2.root.accept(new Node2(Node2.root, Commands.FILES_CMD, Commands.GET_FILE_CMD, new StringField("!" + name)));
                }

                Thread.sleep(30L);
            } catch (Exception ignored) {
                // keep the loader thread running
            }
        }
    }

    @Override
    public String toString() {
        return "CLASS{90}";
    }
}
