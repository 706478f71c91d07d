/*
 * Checks that ThreadMonitor reports a thread registered through ThreadGuard as normal while it
 * runs and as failed once it ends, until its entry is removed. Also checks that ThreadPoolManager
 * keeps one pool per name, counts as running while its tasks run, and drops out of the report on
 * shutdown.
 */
package com.belrevan.plat.common.util.thread;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadTest {

	@Test(timeout = 10000)
	public void guardedThreadAliveThenFinished() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		Thread t = new Thread() {
			public void run() {
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
		};
		// A name that was never registered gives false, just as a finished thread does.
		assertFalse(ThreadMonitor.checkThread("worker"));
		ThreadGuard.putStart("worker", t);
		assertTrue(ThreadMonitor.checkThread("worker"));
		assertTrue(ThreadMonitor.checkThreadStatus().contains("<font color='#33CC00'>worker线程正常!!</font>"));
		release.countDown();
		t.join();
		assertFalse(ThreadMonitor.checkThread("worker"));
		assertTrue(ThreadMonitor.checkThreadStatus().contains("<font color='red'>worker线程异常!!</font>"));
		ThreadMonitor.removeMonitor("worker");
		assertFalse(ThreadMonitor.checkThreadStatus().contains("worker"));
	}

	@Test(timeout = 10000)
	public void onePoolPerName() throws Exception {
		ThreadPoolManager pool = ThreadPoolManager.getInstance("pool", 2);
		// A later call with the same name returns the first pool and ignores the new size.
		assertSame(pool, ThreadPoolManager.getInstance("pool", 5));
		assertNotSame(pool, ThreadPoolManager.getInstance("other", 1));
		final CountDownLatch started = new CountDownLatch(2);
		final CountDownLatch release = new CountDownLatch(1);
		Runnable work = new Runnable() {
			public void run() {
				started.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
		};
		Thread first = new Thread(work);
		Thread second = new Thread(work);
		pool.putStart(first);
		pool.putStart(second);
		assertTrue(started.await(5, TimeUnit.SECONDS));
		// the pool's work counts as a running thread
		assertTrue(ThreadMonitor.checkThread("pool"));
		release.countDown();
		first.join();
		second.join();
		// After both tasks end, the pool's entry is reported as failed, followed by its thread
		// count of 2.
		assertTrue(ThreadMonitor.checkThreadStatus().contains("pool线程异常!!</font> 线程数:2个"));
		pool.shutdown();
		assertTrue(pool.getPool().isShutdown());
		assertFalse(ThreadMonitor.checkThreadStatus().contains("pool"));
	}
}
