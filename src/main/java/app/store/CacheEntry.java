/*
 * Holds one cached Persistable with its name, its size and the owning RecordCache's tick at
 * creation. getFile refreshes that tick, so RecordCache.tick keeps entries that are still being
 * read.
 */
package app.store;

import app.math.Persistable;

class CacheEntry {
    final RecordCache owner;
    public long lastAccess = 0L;
    public final String name;
    private final Persistable file;
    public final long size;

    public CacheEntry(RecordCache hashtable, String name, Persistable file, long size) {
        this.owner = hashtable;
        this.lastAccess = 0L;
        this.lastAccess = hashtable.tick;
        this.name = name;
        this.file = file;
        this.size = size;
    }

    public Persistable getFile() {
        this.lastAccess = this.owner.tick;
        return this.file;
    }
}
