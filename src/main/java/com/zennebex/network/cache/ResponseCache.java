/*
 * Caches HTTP response bodies on disk through DiskLruCache, keyed by the lowercase hex MD5 of the
 * request URI. Each entry holds two values: slot 0 is the write time as an 8-byte big-endian long,
 * and slot 1 is the body. beginWriteCache stamps the time and returns a CacheWriter that streams
 * the body and commits or aborts on close. beginReadCache checks the stamp against a
 * caller-supplied TTL before it returns a CacheReader. initCache builds a shared instance, and
 * defaultCache returns it.
 */
package com.zennebex.network.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zennebex.utils.LogUtils;
import com.zennebex.utils.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ResponseCache {

    static final String TAG = "ResponseCache";

    /**
     * DiskLruCache value slots: the timestamp is in slot 0 and the body in slot 1. INDEX_COUNT is
     * passed to open as the number of values per entry, so both indexes must stay below it.
     */
    static final int INDEX_CACHE_TIME = 0;

    static final int INDEX_CONTENT = 1;

    static final int INDEX_COUNT = 2;

    /**
     * 10485760 bytes, used when setupCache receives a maxSize of zero or less.
     */
    static final long DEFAULT_MAX_CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Lowercase hex digits used by bytesToHexString.
     */
    private final static char[] DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public volatile int hitCount;

    public volatile int missCount;

    private DiskLruCache mCache;
    /**
     * Reassigned by every constructor call. It stays null if the external storage lookup throws;
     * new File then throws in newDefaultCache, and initCache leaves the default cache null.
     */
    static String DEFAULT_CACHE_DIR = null;

    private static ResponseCache sDefaultCache;

    /**
     * Streams a body into slot 1 of an open editor. The first failure, in the constructor or in
     * any write, is kept in error. Later writes then do nothing, and close aborts the edit instead
     * of committing it, so a partial body is discarded.
     */
    public static class CacheWriter implements Closeable {

        private Throwable error;

        private DiskLruCache.Editor editor;

        private OutputStream ostram;

        public CacheWriter(DiskLruCache.Editor cacheEditor) {
            editor = cacheEditor;
            try {
                ostram = editor.newOutputStream(INDEX_CONTENT);
            } catch (IOException e) {
                error = e;
                e.printStackTrace();
                LogUtils.d(TAG, "CacheWriter ctor err:" + e.getMessage());
            }
        }

        public void write(byte[] buff, int offset, int count) {
            if (error != null) {
                return;
            }

            try {
                ostram.write(buff, offset, count);
            } catch (Exception e) {
                error = e;
                LogUtils.e(TAG, "CacheWriter write error:" + e.getMessage());
                Util.closeQuietly(ostram);
            }
        }

        @Override
        public void close() throws IOException {
            if (ostram != null) {
                try {
                    ostram.flush();
                } catch (Exception e) {
                }
                Util.closeQuietly(ostram);
            }
            if (editor != null) {
                if (error != null) {
                    LogUtils.d(TAG, "Writer abort");
                    editor.abort();
                }
                else {
                    LogUtils.d(TAG, "Writer commit");
                    editor.commit();
                }
            }
        }
    }

    /**
     * Reads one entry: the constructor decodes the 8-byte timestamp from slot 0 and then opens
     * slot 1. A failure in either step is kept in error, which beginReadCache checks and read
     * rethrows.
     */
    public static class CacheReader implements Closeable {

        private Throwable error;

        private DiskLruCache.Snapshot snapShot;

        private InputStream instream;

        private long cacheTime;

        public long getCacheTime() {
            return cacheTime;
        }

        public CacheReader(DiskLruCache.Snapshot cacheSnapShot) {
            snapShot = cacheSnapShot;
            InputStream timein = null;
            try {
                timein = snapShot.getInputStream(INDEX_CACHE_TIME);
                byte[] data = new byte[8];
                timein.read(data);
                cacheTime = bytesToLong(data);
                LogUtils.d(TAG, "CacheReader cacheTime:" + cacheTime);
            } catch (Exception e) {
                error = e;
                LogUtils.e(TAG, "CacheReader cant get Cache time:" + e.getMessage());
                return;
            } finally {
                if (timein != null) {
                    Util.closeQuietly(timein);
                }
            }

            try {
                instream = snapShot.getInputStream(INDEX_CONTENT);
            } catch (Exception e) {
                error = e;
                e.printStackTrace();
                LogUtils.d(TAG, "CacheReader ctor err:" + e.getMessage());
            }
        }

        /**
         * Returns the stream's byte count, or -1 at the end of the body. Once an error is stored,
         * every later call rethrows that same error.
         */
        public int read(byte[] buff) throws Throwable {
            {
                if (error != null) {
                    LogUtils.e(TAG, "error:" + error);
                    throw error;
                }
                try {
                    return instream.read(buff);
                } catch (Exception e) {
                    error = e;
                    LogUtils.e(TAG, "CacheReader error:" + e.getMessage());
                    Util.closeQuietly(instream);
                    throw error;
                }
            }
        }

        @Override
        public void close() throws IOException {
            if (snapShot != null) {
                snapShot.close();
            }

        }

    }

    /**
     * Opens no disk cache. Until setupCache runs, the remove, read and write methods return early
     * because mCache is null.
     */
    public ResponseCache() {
        try {

            DEFAULT_CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
                    + "/baidu/AndroidStore/http_cache/";
        } catch (Exception e) {
            LogUtils.e(TAG, "cant get default cache dir");
        }
        mCache = null;
    }

    /**
     * Builds the shared instance only once. A failure is logged and leaves defaultCache returning
     * null, and a later call tries again.
     */
    public static final synchronized void initCache(Context context) {
        if (sDefaultCache == null) {
            try {
                long start = System.currentTimeMillis();
                sDefaultCache = newDefaultCache(context);
                LogUtils.d(TAG, "create cache cost:" + (System.currentTimeMillis() - start));
            } catch (Exception e) {
                LogUtils.e(TAG, "cant make cache:" + e.getMessage());
            }
        }
    }

    public static final synchronized ResponseCache defaultCache() {
        return sDefaultCache;
    }

    private static ResponseCache newDefaultCache(Context context) throws IOException {
        LogUtils.d(TAG, "newDefaultCache");
        ResponseCache defaultCache = new ResponseCache();
        // A maxSize of 0 selects DEFAULT_MAX_CACHE_SIZE.
        defaultCache.setupCache(context, new File(DEFAULT_CACHE_DIR), 0);
        return defaultCache;
    }

    /**
     * Every Java platform must provide MD5 and UTF-8, so their absence is treated as impossible.
     * The 16-byte digest becomes a 32-character key.
     */
    private String uriToKey(String uri) {
        try {
            byte[] md5bytes = MessageDigest.getInstance("MD5").digest(
                    uri.getBytes("UTF-8"));
            return bytesToHexString(md5bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes the high nibble, then the low nibble, of each byte. The & 0xf masks drop the sign
     * extension of negative bytes, so byte -1 gives (-1 >> 4) & 0xf = 15 and 15, which is "ff".
     */
    private static String bytesToHexString(byte[] bytes) {
        char[] buf = DIGITS;
        char[] chs = new char[bytes.length * 2];
        int c = 0;
        for (byte b : bytes) {
            chs[c++] = buf[(b >> 4) & 0xf];
            chs[c++] = buf[b & 0xf];
        }
        return new String(chs);
    }

    /**
     * A maxSize of 0 or -5 gives 10485760 bytes. The app version code is passed as the cache
     * version, so DiskLruCache discards existing entries after the version changes.
     */
    public void setupCache(Context context, File cacheDir, long maxSize) throws IOException {
        long cacheSize;
        if (maxSize > 0) {
            cacheSize = maxSize;
        }
        else {
            cacheSize = DEFAULT_MAX_CACHE_SIZE;
        }
        int cacheVersion = Utils.getAppVersionCode(context);

        LogUtils.d(TAG, "setupCache:" + cacheDir + " maxCacheSize:" + cacheSize + " cacheVersion:"
                + cacheVersion);

        mCache = DiskLruCache.open(cacheDir, cacheVersion, INDEX_COUNT, cacheSize);
    }

    /**
     * Produces 8 big-endian bytes, the format that bytesToLong reads back from slot 0.
     */
    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(x);
        return buffer.array();
    }

    public static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return buffer.getLong();
    }

    /**
     * An empty URI or an unopened cache does nothing; remove failures are only logged.
     */
    public void removeCache(String uri) {
        LogUtils.d(TAG, "removeCache:" + uri + " cache:" + mCache);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (mCache == null) {
            return;
        }
        try {
            String cacheKey = uriToKey(uri);
            LogUtils.d(TAG, "remove url:" + cacheKey + " success:" + mCache.remove(cacheKey));
        } catch (Exception e) {
            LogUtils.d(TAG, "removeCache exp:" + e.getMessage());
        }
    }

    /**
     * A TTL of 0 disables writing, as it also disables reading in beginReadCache. Otherwise the
     * old entry is removed, the timestamp is written to slot 0, and the still-open editor is
     * wrapped in a CacheWriter. The caller passes that writer to endWriteCache to commit. Any
     * failure aborts the editor and returns null.
     */
    public CacheWriter beginWriteCache(String uri, long cacheTtl) {
        LogUtils.d(TAG, "beginWrite:" + uri);
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String cacheKey = uriToKey(uri);
        if (cacheTtl == 0) {
            LogUtils.d(TAG, "ttl is 0, no need to write cache");
            return null;
        }
        OutputStream outtimestream = null;
        DiskLruCache.Editor cacheEditor = null;
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        if (mCache == null) {
            LogUtils.e(TAG, "mCache is null");
            return null;
        }

        try {
            // Because the old entry is removed first, a failed write leaves no entry rather than
            // the previous one.
            LogUtils.d(TAG, "remove old:" + mCache.remove(cacheKey));
            cacheEditor = mCache.edit(cacheKey);
            outtimestream = cacheEditor.newOutputStream(INDEX_CACHE_TIME);
            long cacheTime = System.currentTimeMillis();
            LogUtils.d(TAG, "beginWrite cacheTime:" + cacheTime);
            outtimestream.write(longToBytes(cacheTime));
            outtimestream.flush();
            LogUtils.d(TAG, "ok, renturn writer");
            return new CacheWriter(cacheEditor);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "beginWrite exp:" + e.getMessage());
            if (cacheEditor != null) {
                try {
                    cacheEditor.abort();
                } catch (Exception ignored) {
                }
            }
        } finally {
            // Also runs after the writer is built. Only the timestamp stream is closed here; the
            // editor stays open for the body.
            if (outtimestream != null) {
                Util.closeQuietly(outtimestream);
            }
        }
        return null;
    }

    /**
     * Closing the writer commits the edit, or aborts it if an error was recorded.
     */
    public void endWriteCache(CacheWriter writer) {
        if (writer == null) {
            return;
        }
        Util.closeQuietly(writer);
    }

    /**
     * Returns null on a miss. An entry that cannot be opened, has expired, or carries a timestamp
     * in the future is also removed from disk.
     */
    public CacheReader beginReadCache(String uri, long cacheTtl) {
        LogUtils.d(TAG, "beginReadCache:" + uri);
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String cacheKey = uriToKey(uri);
        if (cacheTtl == 0) {
            LogUtils.d(TAG, "ttl is 0, no need to read cache");
            return null;
        }
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        if (mCache == null) {
            LogUtils.e(TAG, "mCache is null");
            return null;
        }
        try {
            DiskLruCache.Snapshot cacheSnapModel = mCache.get(cacheKey);
            if (cacheSnapModel == null) {
                LogUtils.e(TAG, "no Cache");
                return null;
            }
            CacheReader reader = new CacheReader(cacheSnapModel);

            if (reader.error != null) {
                LogUtils.e(TAG, "create cache reader unsuccessfully!");
                Util.closeQuietly(reader);
                mCache.remove(cacheKey);
                return null;
            }
            long cacheSaveTime = reader.getCacheTime();
            long cutTime = System.currentTimeMillis();
            LogUtils.d(TAG, "cacheSaveTime:" + cacheSaveTime + " ttl:" + cacheTtl + " current:"
                    + cutTime);
            // Saved at 1000 with a TTL of 500, a read at 1600 is expired and one at 1400 passes.
            // With a negative TTL, every entry falls into this branch or the next one and is
            // removed.
            if (cutTime > cacheSaveTime + cacheTtl) {
                LogUtils.e(TAG, "Cache expired!!!");
                Util.closeQuietly(reader);
                mCache.remove(cacheKey);
                return null;
            }
            else if (cutTime < cacheSaveTime) {
                LogUtils.e(TAG, "currentTime < cacheSaveTime, wrong data!");
                Util.closeQuietly(reader);
                mCache.remove(cacheKey);
                return null;
            }
            LogUtils.d(TAG, "read ok, return reader");
            return reader;
        } catch (Exception e) {
            LogUtils.e(TAG, "beginReadCache err:" + e.getMessage());
        }
        return null;
    }

    /**
     * Null is ignored; closing the reader closes its snapshot.
     */
    public void endReadCache(CacheReader reader) {
        if (reader == null) {
            return;
        }
        Util.closeQuietly(reader);
    }

    /**
     * Deletes the whole cache through DiskLruCache.delete; an IOException is only logged.
     */
    public void clearCache() {
        if (mCache != null) {
            try {
                LogUtils.d(TAG, "clear all the http response cache.");
                mCache.delete();
            } catch (IOException e) {
                LogUtils.d(TAG, "clear all the http response cache error!");
                e.printStackTrace();
            }
        }
    }
}
