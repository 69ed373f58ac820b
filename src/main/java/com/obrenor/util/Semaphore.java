/*
 * Wraps a ReentrantReadWriteLock: the read pair is shared, lock and unlock are exclusive, and both
 * acquire calls can be interrupted. Only the thread that acquired a lock may release it; otherwise
 * an IllegalMonitorStateException is thrown.
 */
package com.obrenor.util;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Readers share the guarded value; a writer holds it alone.
 */
public class Semaphore {

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public void waitReadSemaphore() throws InterruptedException {
        lock.readLock().lockInterruptibly();
    }

    public void releaseReadSemaphore() {
        lock.readLock().unlock();
    }

    public void lock() throws InterruptedException {
        lock.writeLock().lockInterruptibly();
    }

    public void unlock() {
        lock.writeLock().unlock();
    }
}
