/*
 * Builds and hands out Ehcache caches that replicate changes to peer nodes over RMI, all held by
 * one CacheManager created from the ehcache_cluster.xml classpath resource. getInstance must run
 * first, because constructing the instance is what assigns the static manager that getCache and
 * getCacheByName read. getCache returns the registered cache of that name, or else builds an
 * eternal, disk-overflowing cache with an RMI replicator and bootstrap loader, registers it and
 * returns it. If building fails, the name is looked up again, so null can still come back.
 */
package com.belrevan.plat.common.util.ehcache;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.distribution.RMIBootstrapCacheLoader;

/**
 * 用于分布式操作缓存的初始化和缓存管理类的工具类 分机关、企业或服务端使用此工具类操作缓存
 * */
public class CacheDistributedManager {

	/**
	 * Set once by the synchronized getInstance, so two threads cannot both construct it and create
	 * the manager twice.
	 */
	protected static CacheDistributedManager _instance = null;

	/**
	 * Stays null until getInstance has run the constructor.
	 */
	protected static CacheManager manager;

	/**
	 * 私有构造方法
	 */
	private CacheDistributedManager() {

		// 指定一个配置文件，初始化一个cacheManager类
		manager = CacheManager.create(getClass().getResource(
				"/ehcache_cluster.xml"));

	}

	/**
	 * 返回该工具类的实例
	 * */
	public synchronized static CacheDistributedManager getInstance() {

		if (_instance == null) {
			_instance = new CacheDistributedManager();
		}

		return _instance;
	}

	/**
	 * 获取缓存文件名称，并将路径名称中的编码使用URLDecoder.decode进行解密
	 */
	protected String getCacheFile() {

		String configPath = this.getClass().getResource(
				"/ehcache_cluster.xml").getFile();

		// Decodes percent-escapes, e.g. %20 becomes a space; null comes back only when UTF-8 is
		// reported unsupported.
		try {
			// 使用URLDecoder对路径进行解密,防止路径中出现中文导致解密出错
			return URLDecoder.decode(configPath, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取缓存对象，判断是否缓存对象是否存在，不存在的话就自动创建缓存对象
	 * 
	 * @param cacheName
	 *            缓存对象的名称
	 * @return 返回Cache对象
	 */
	public Cache getCache(String cacheName) {
		// 从manager中根据cacheName获取相应的缓存对象。
		Cache cache = getCacheByName(cacheName);

		try {
			// 如果该缓存不存在，新建一个缓存对象。
			if (cache == null) {
				// 此处首先建立一个cacheConfig，然后根据cacheConfig创建cache对象，如果不使用cacheConfig配置cache，则使用弃用的使用参数，此种方法不利于cache的配置
				CacheConfiguration config = new CacheConfiguration();
				config.setName(cacheName);
				// 以下为缓存的配置
				config.setMaxElementsInMemory(600000);
				config.setOverflowToDisk(true);
				// Eternal with both lifetimes at 0 means entries never expire; past 600000 in
				// memory they overflow to disk instead.
				config.setEternal(true);
				config.setTimeToLiveSeconds(0);
				config.setTimeToIdleSeconds(0);
				config.setDiskPersistent(false);
				config.setDiskExpiryThreadIntervalSeconds(120);

				// 以下是采用RMICacheReplicatorFactory时需要配置的内容，如果使用其他的请参考不同CacheReplicatorFactory的配置方法
				CacheConfiguration.CacheEventListenerFactoryConfiguration fConf = new CacheConfiguration.CacheEventListenerFactoryConfiguration();
				fConf
						.setClass("net.sf.ehcache.distribution.RMICacheReplicatorFactory");
				// Puts, updates and removals reach peers asynchronously, and updates send a copy
				// of the element rather than an invalidation.
				fConf
						.setProperties("replicateAsynchronously=true, replicatePuts=true, replicateUpdates=true, replicateUpdatesViaCopy=true, replicateRemovals=true");
				config.addCacheEventListenerFactory(fConf);
				// 新建缓存对象
				cache = new Cache(config);

				// 以下是bootcacheloader，此处不能注释，不然可能会出现后加入进来的节点丢失其他节点缓存中的数据
				RMIBootstrapCacheLoader bootstrapCacheLoader = new RMIBootstrapCacheLoader(
						false, 10);
				cache.setBootstrapCacheLoader(bootstrapCacheLoader);

				// 将创建的cache对象加入到cacheManager中。
				manager.addCache(cache);
			}
		} catch (Exception e) {
			// addCache can fail when a cache of the same name is already registered; the lookup
			// below then returns that cache.
			e.printStackTrace();
			// 如果出错（chongfu'add）的话，再过一遍，查询其中的值。
			cache = this.getCacheByName(cacheName);
		}
		if (cache == null) {
			System.err.println("初始化缓存失败：" + cacheName);
		}
		return cache;
	}

	/**
	 * 根据名称取缓存
	 * 
	 * @param cacheName
	 * @return Cache
	 */
	private Cache getCacheByName(String cacheName) {

		return manager.getCache(cacheName);

	}
	
	
	// 测试方法
		public static void main(String[] args) {

			// Puts a map under key cache1 and reads it back from the same cache.
			Cache testCache = CacheDistributedManager.getInstance().getCache(
					"testCache");

			Map map = new HashMap();
			map.put("name", "12345");
			Element element = new Element("cache1", map);
			testCache.put(element);
			System.out.println("--------name="
					+ testCache.get("cache1").getValue());

		}

}
