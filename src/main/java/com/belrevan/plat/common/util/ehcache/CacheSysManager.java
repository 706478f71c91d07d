/*
 * Builds one ehcache CacheManager from /ehcache.xml on the first getInstance call and hands out
 * caches by name from it. The static manager is set only by the constructor, so getCacheByName
 * works only after getInstance has run.
 */
package com.belrevan.plat.common.util.ehcache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

/**
 * 用于本地缓存的初始化和缓存管理类的工具类，缓存由ehcache.xml声明
 * */
public class CacheSysManager {

	protected static CacheSysManager _instance = null;

	protected static CacheManager manager;

	/**
	 * 私有构造方法
	 */
	private CacheSysManager() {

		// 指定一个配置文件，初始化一个cacheManager类；不用CacheManager.create，以免与分布式缓存共用一个单例
		manager = new CacheManager(getClass().getResource("/ehcache.xml"));

	}

	/**
	 * 返回该工具类的实例
	 * */
	public synchronized static CacheSysManager getInstance() {

		if (_instance == null) {
			_instance = new CacheSysManager();
		}

		return _instance;
	}

	/**
	 * 根据名称取缓存，配置文件未声明的返回null
	 * 
	 * @param cacheName
	 * @return Cache
	 */
	public Cache getCacheByName(String cacheName) {

		return manager.getCache(cacheName);

	}

}
