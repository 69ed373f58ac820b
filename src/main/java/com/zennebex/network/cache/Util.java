package com.zennebex.network.cache;

import java.io.Closeable;

/**
 * Stream helpers of the response cache.
 */
final class Util {

    private Util() {
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
