package com.belrevan.plat.common.util.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description:按名称管理的线程池
 */
public class ThreadPoolManager {

    private static Map<String, ThreadPoolManager> instanceMap = new HashMap<String, ThreadPoolManager>();
    /**
     * This shared static is set on every getInstance call, which holds the class lock, so each
     * caller gets its own name's manager.
     */
    private static ThreadPoolManager threadPoolManager;
    private ExecutorService pool;
    private String threadName;

    /**
     * @param poolSize
     * @param threadName
     */
    private ThreadPoolManager(int poolSize, String threadName) {
        pool = Executors.newFixedThreadPool(poolSize);
        this.threadName = threadName;
    }

    public synchronized static ThreadPoolManager getInstance(String threadName, int poolSize) {
        threadPoolManager = instanceMap.get(threadName);
        // poolSize only takes effect on the first call for a name; later calls return the existing
        // pool unchanged.
        if (threadPoolManager == null) {
            threadPoolManager = new ThreadPoolManager(poolSize, threadName);
            instanceMap.put(threadName, threadPoolManager);
        }
        return threadPoolManager;
    }

    public ExecutorService getPool() {
        return pool;
    }

    public void putStart(Thread thread) {
        // A pool worker starts the thread and waits for it, so the pool bounds how many run and
        // thread.isAlive() shows whether the work is running.
        getPool().execute(() -> {
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
        });
        ThreadMonitor.addMonitor(getThreadName(), thread);
    }

    public void shutdown() {
        getPool().shutdown();
        // This unregisters under the current name, so renaming with setThreadName before shutdown
        // leaves the old entries in the monitor.
        ThreadMonitor.removeMonitor(getThreadName());
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
}
