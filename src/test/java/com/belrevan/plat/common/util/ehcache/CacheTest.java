/*
 * Exercises the local CacheUtil and the replicated CacheDistributedUtil wrappers. It covers put,
 * replace, remove and listing on a cache declared in ehcache.xml, and how expired entries show in
 * keys versus values. It also covers replication to a second JVM running CacheNode, which reads
 * this node's value, answers under another key and exits once the first key is removed.
 */
package com.belrevan.plat.common.util.ehcache;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import net.sf.ehcache.Element;

public class CacheTest {

	@Test
	public void localCacheDeclaredInEhcacheXml() {
		// the replicated manager first, so the local one must not be served by it
		CacheDistributedUtil.getInstance("otherCache").saveOrUpdate2Cache("k", "v");
		CacheUtil util = CacheUtil.getInstance("sysCache");
		util.saveOrUpdate2Cache("a", "1");
		util.saveOrUpdate2Cache("b", "2");
		util.saveOrUpdate2Cache("a", "3");
		assertEquals("3", util.getCacheValue("a"));
		// Writing "a" a second time replaces its value rather than adding an entry, so only two
		// keys remain.
		assertEquals(2, util.getCacheSize());
		assertEquals(new HashSet(Arrays.asList("a", "b")), new HashSet(util.getAllCacheKey()));
		assertEquals(new HashSet(Arrays.asList("3", "2")), new HashSet(util.getAllCacheValue()));
		util.removeCache("a");
		assertNull(util.getCacheValue("a"));
		assertFalse(util.isKeyInCache("a"));
		util.flush2Disk();
		// A name that the configuration does not declare gives a wrapper whose cache is null, not
		// an exception.
		assertNull(CacheUtil.getInstance("undeclared").getCache());
		assertEquals("v", CacheDistributedUtil.getInstance("otherCache").getCacheValue("k"));
	}

	@Test
	public void expiredEntryLeftOutOfValues() throws Exception {
		CacheUtil local = CacheUtil.getInstance("sysCache");
		CacheDistributedUtil distributed = CacheDistributedUtil.getInstance("expiring");
		Element gone = new Element("gone", "x");
		// A one-second time to live, followed by the 1.5 s sleep below, lets this entry expire
		// before the assertions run.
		gone.setTimeToLive(1);
		local.getCache().put(gone);
		distributed.getCache().put(gone);
		local.saveOrUpdate2Cache("kept", "y");
		distributed.saveOrUpdate2Cache("kept", "y");
		Thread.sleep(1500);
		// getKeys still lists the expired key, get no longer finds it
		assertTrue(local.getAllCacheKey().contains("gone"));
		assertTrue(local.getAllCacheValue().contains("y") && !local.getAllCacheValue().contains("x"));
		// Only "kept" is still readable in the distributed cache, so the list of values is exactly
		// ["y"].
		assertEquals(Arrays.asList("y"), distributed.getAllCacheValue());
		local.removeCache("kept");
	}

	@Test(timeout = 120000)
	public void replicatedToSecondJvm() throws Exception {
		// A name unique to each run keeps this replicated cache apart from entries left by earlier
		// runs.
		String name = "shared" + System.nanoTime();
		CacheDistributedUtil util = CacheDistributedUtil.getInstance(name);
		Process node = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "java", "-cp", System.getProperty("java.class.path"),
				CacheNode.class.getName(), name).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(node.getInputStream()));
		// the put is repeated until the second node has found this one and shows the value
		Thread sender = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					util.saveOrUpdate2Cache("fromA", "hello");
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		sender.start();
		// Blocks until the child prints its first line. It does so once it has read "fromA", or
		// when its own 60-second deadline passes; only then is the sender stopped.
		String line = out.readLine();
		sender.interrupt();
		sender.join();
		assertEquals("got hello", line);
		long end = System.currentTimeMillis() + 30000;
		while (util.getCacheValue("fromB") == null && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertEquals("hello-b", util.getCacheValue("fromB"));
		util.removeCache("fromA");
		assertEquals("removed", out.readLine());
		assertEquals(0, node.waitFor());
	}
}
