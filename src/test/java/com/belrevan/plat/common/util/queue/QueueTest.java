/*
 * Checks four behaviours. EventQueueManager hands out one WorkQueue per name. A queue passes items
 * first in, first out between threads, with a blocking take and batch removal. A size limit drops
 * extra additions. An empty or null name yields no queue.
 */
package com.belrevan.plat.common.util.queue;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class QueueTest {

	@Test(timeout = 10000)
	public void fifoHandOverBetweenThreads() throws Exception {
		final WorkQueue queue = EventQueueManager.getQueue("orders");
		assertSame(queue, EventQueueManager.getQueue("orders"));
		Thread producer = new Thread() {
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				queue.addWork("a");
				queue.addWork("b");
				queue.addWork("c");
			}
		};
		producer.start();
		// getWork waits until the producer has added
		assertEquals("a", queue.getWork());
		producer.join();
		assertEquals(2, queue.size());
		assertEquals(Arrays.asList("b", "c"), queue.getWorkList(5));
		assertEquals(0, queue.size());
		assertTrue(EventQueueManager.getAllQueueSizeInfo().contains("orders size is 0<br></br>"));
		assertTrue(EventQueueManager.getAllQueueList().contains(queue));
	}

	@Test
	public void upperLimitHolds() {
		WorkQueue queue = new WorkQueue("limited", 50001);
		assertEquals(50001, queue.getUpperSize());
		for (int i = 0; i < 50005; i++) {
			// 50005 additions against a limit of 50001 leave the size at the limit and return
			// without blocking, so additions beyond the limit are dropped.
			queue.addWork(i);
		}
		assertEquals(50001, queue.size());
		assertTrue(queue.isFull());
	}

	@Test
	public void emptyNameGivesNoQueue() {
		EventQueueManager.addQueue("");
		assertNull(EventQueueManager.getQueue(""));
		assertNull(EventQueueManager.getQueue(null));
	}
}
