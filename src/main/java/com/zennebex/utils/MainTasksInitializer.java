/*
 * Collects start-up Runnables, and start() runs each once on its own new thread named "MainTask",
 * then swaps in a latch that counts that batch. addTask and start share one lock, so a task added
 * while start runs waits and joins the next batch; waitAll() blocks only on the latest batch.
 */
package com.zennebex.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Start-up tasks queued by the application, run on their own threads after start(); waitAll()
 * blocks until all of them have ended.
 */
public class MainTasksInitializer {

    private static final MainTasksInitializer INSTANCE = new MainTasksInitializer();

    private final List<Runnable> tasks = new ArrayList<>();
    /**
     * Starts at zero, so waitAll() before any start(), or after starting an empty list, returns at
     * once.
     */
    private CountDownLatch latch = new CountDownLatch(0);

    public static MainTasksInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(Runnable task) {
        tasks.add(task);
    }

    public synchronized void start() {
        final CountDownLatch done = new CountDownLatch(tasks.size());
        for (final Runnable task : tasks) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        // Counted down in finally, so a task that throws still releases waitAll().
                        done.countDown();
                    }
                }
            }, "MainTask").start();
        }
        tasks.clear();
        latch = done;
    }

    public void waitAll() throws InterruptedException {
        CountDownLatch current;
        synchronized (this) {
            current = latch;
        }
        current.await();
    }
}
