package com.belrevan.plat.common.util.ehcache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * 用于分布式操作缓存的工具类 分机关、企业或服务端使用此工具类操作缓存
 * */
public class CacheDistributedUtil {

	// 缓存各种类实例化对象的map
	private static Map<String, CacheDistributedUtil> instanceMap = new HashMap();

	// 单例类实例化对象
	private static CacheDistributedUtil instance = null;

	// 私有缓存变量
	private Cache cache;

	/**
	 * 私有构造方法 防止外部直接创建
	 * 
	 * @param cacheName
	 *            Ehcachecache名称
	 */
	private CacheDistributedUtil(String cacheName) {
		// 当前util中的变量赋值，为cache
		cache = CacheDistributedManager.getInstance().getCache(cacheName);
	}

	/**
	 * 返回实例
	 * 
	 * @param cacheName
	 * @return
	 */
	public synchronized static CacheDistributedUtil getInstance(String cacheName) {
		// The whole method holds the class lock, so one name gets one instance and each caller
		// its own name's instance.
		instance = instanceMap.get(cacheName);
		// 如果实例不存在，则创建
		if (instance == null) {
			// The constructor creates the named cache through CacheDistributedManager if it
			// does not yet exist.
			instance = new CacheDistributedUtil(cacheName);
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
			// isKeyInCache does not check expiry, so get can still return null; both cases yield
			// null.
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
			// Remove-then-put causes replicated peers to see a removal followed by a put, not a
			// single update.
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
				// An entry may expire or be removed between getKeys and get; it is left out.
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
