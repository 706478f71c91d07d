package com.belrevan.plat.common.util.ehcache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * 用于操作缓存的工具类
 * */
public class CacheUtil {

	// 缓存各种类实例化对象的map
	private static Map<String, CacheUtil> instanceMap = new HashMap<String, CacheUtil>();

	// 单例类实例化对象
	private static CacheUtil instance = null;

	// 私有缓存变量
	private Cache cache;

	/**
	 * 私有构造方法 防止外部直接创建
	 * 
	 * @param cacheName
	 *            Ehcachecache名称
	 */
	private CacheUtil(String cacheName) {
		// 当前util中的变量赋值，为cache
		cache = CacheSysManager.getInstance().getCacheByName(cacheName);
	}

	/**
	 * 返回实例
	 * 
	 * @param cacheName
	 * @return
	 */
	public synchronized static CacheUtil getInstance(String cacheName) {
		// Unlike CacheDistributedUtil, the cache comes from CacheSysManager, a lookup that does
		// not create it; the field may be null if no cache of that name exists.
		instance = instanceMap.get(cacheName);
		// 如果实例不存在，则创建
		if (instance == null) {
			instance = new CacheUtil(cacheName);
			instanceMap.put(cacheName, instance);
		}

		return instance;
	}

	/**
	 * 获取Cache中key的值
	 * 
	 * @param cacheKey
	 *            key键
	 * @return Object 类型
	 */
	public Object getCacheValue(String cacheKey) {

		// 判断缓存是否存在
		if (!cache.isKeyInCache(cacheKey)) {
			// A key present but expired still passes isKeyInCache; get then returns null, which is
			// also mapped to null.
			return null;
		}
		// 获取缓存中的元素，如果元素不为空
		Element element = cache.get(cacheKey);

		// 判断元素是否为空
		if (element == null) {
			return null;
		}

		// 返回值
		return element.getValue();
	}

	/**
	 * 移除Cache
	 * 
	 * @param cacheKey
	 *            Key键
	 */
	public void removeCache(String cacheKey) {
		cache.remove(cacheKey);
	}

	/**
	 * 更新Cache
	 */
	public void saveOrUpdate2Cache(String cacheKey, Object cacheValue) {
		// 如果缓存对象中已经存在此key对象,移除
		if (cache.isKeyInCache(cacheKey)) {
			// Removing first means a listener sees a removal and then a put rather than an update.
			cache.remove(cacheKey);
		}

		Element element = new Element(cacheKey, cacheValue);

		cache.put(element);
	}

	/**
	 * Key键是否在mCache中
	 */
	public boolean isKeyInCache(String cacheKey) {
		return cache.isKeyInCache(cacheKey);
	}

	/**
	 * 获取整个缓存对象，封装为list
	 */
	@SuppressWarnings("unchecked")
	public List getAllCacheValue() {

		List list = new ArrayList();
		List keyList = cache.getKeys();
		if (keyList != null && keyList.size() > 0) {
			for (int i = 0; i < keyList.size(); i++) {
				String key = keyList.get(i).toString();
				// Keys can vanish between getKeys and get; such a key is left out.
				Element element = cache.get(key);
				if (element != null) {
					list.add(element.getValue());
				}
			}
			return list;
		} else {
			return list;
		}
	}

	/**
	 * 获取所有Key,封装为List
	 */
	@SuppressWarnings("unchecked")
	public List getAllCacheKey() {

		List keyList = cache.getKeys();
		return keyList;
	}

	/**
	 * 获取Cache的记录个数。
	 * 
	 * @return int size
	 */
	public int getCacheSize() {

		return cache.getSize();
	}

	/**
	 * 将缓存中的对象强制写入到物理硬盘中。
	 */
	public void flush2Disk() {
		cache.flush();
	}
	
	public Cache getCache(){
		 return this.cache;
	}
}
