package com.belrevan.plat.common.util.ehcache;

/**
 * Second cache node for CacheTest, run in its own JVM: waits for "fromA", answers with "fromB" until
 * "fromA" is removed.
 */
public class CacheNode {

	public static void main(String[] args) throws Exception {
		CacheDistributedUtil util = CacheDistributedUtil.getInstance(args[0]);
		// One 60-second deadline covers both loops, so the node exits even if the first JVM never
		// writes or removes.
		long end = System.currentTimeMillis() + 60000;
		Object fromA = null;
		while (fromA == null && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			fromA = util.getCacheValue("fromA");
		}
		System.out.println("got " + fromA);
		while (util.isKeyInCache("fromA") && System.currentTimeMillis() < end) {
			// Rewritten each round so the value reaches the first node however late replication
			// starts.
			util.saveOrUpdate2Cache("fromB", fromA + "-b");
			Thread.sleep(500);
		}
		// CacheTest reads this line and the "got" line; exit code 0 is also checked.
		System.out.println(util.isKeyInCache("fromA") ? "still there" : "removed");
		// Ends the JVM even if cache threads are still running.
		System.exit(0);
	}
}
