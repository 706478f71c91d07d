/*
 * Starts threads, registers them with ThreadMonitor under a key, and holds one shared pool of 300
 * workers.
 */
package com.belrevan.plat.common.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description:线程守卫,监控线程状态
 */
public class ThreadGuard {
    private static final Logger log = LoggerFactory.getLogger("ThreadGuard");
    public static ExecutorService exec = Executors.newFixedThreadPool(300);

    public static void putStart(String key, Thread t) {
        try {
            // Registration follows a successful start; if start throws, for example on an already
            // started thread, the error is logged and nothing is registered.
            t.start();
            ThreadMonitor.addMonitor(key, t);
        } catch (Exception e) {
            log.error("putStart-" + key + ":", e);
        }
    }

    public ExecutorService getPool() {
        return exec;
    }

    public void shutdown() {
        getPool().shutdown();
    }
}
