/*
 * Thin wrapper over the library cache: open builds the library instance, and every method, Editor
 * and Snapshot forwards to it, so the library's rules on editing, reading and eviction apply
 * unchanged. A write goes edit, newOutputStream for each value index, then commit or abort; a read
 * goes get, getInputStream, then close.
 */
package com.zennebex.network.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The response cache's store on disk: entries of a fixed number of values, kept within a size
 * bound, least recently used dropped first. Hands on to com.jakewharton:disklrucache.
 */
public final class DiskLruCache {

    private final com.jakewharton.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    /**
     * valueCount fixes how many streams each entry has, and maxSize is the byte bound. In the
     * library, a changed appVersion makes it discard what the directory held.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** Null when the entry is being edited. */
    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    /** Null when there is no readable entry. */
    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    /**
     * False when there is no such entry or it is being edited.
     */
    public boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    public void delete() throws IOException {
        cache.delete();
    }

    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            // Commit publishes the written values; until then, readers still see the earlier
            // entry, if any.
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }

    public static final class Snapshot {
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

        Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        /**
         * Closing releases the snapshot's input streams; each snapshot returned by get needs it.
         */
        public void close() {
            snapshot.close();
        }
    }
}
