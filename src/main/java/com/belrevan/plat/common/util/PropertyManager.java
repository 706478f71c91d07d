/*
 * Loads a classpath properties file, named by the caller plus ".properties", once per name and
 * keeps the loaded instance in a static map. Later getInstance calls with the same name return
 * that object without reading the file again, and getProperty reads from its one Properties
 * object.
 */
package com.belrevan.plat.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 按名称读取类路径下的属性文件(名称加.properties)，每个名称一个实例
 */
public class PropertyManager {

	/**
	 * Accessed only inside the synchronized getInstance. The constructor throws before the put
	 * when a load fails, so no entry is stored and the next call tries the file again.
	 */
	private static Map<String, PropertyManager> instanceMap = new HashMap<String, PropertyManager>();

	private Properties properties = new Properties();

	private PropertyManager(String name) throws IOException {
		InputStream is = PropertyManager.class.getResourceAsStream("/" + name
				+ ".properties");
		if (is == null) {
			throw new IOException(name + ".properties not found");
		}
		try {
			properties.load(is);
		} finally {
			is.close();
		}
	}

	/**
	 * 返回该名称的实例
	 * 
	 * @param name
	 *            属性文件名称，不含.properties
	 * @return PropertyManager
	 * @throws IOException
	 *             属性文件不存在或读取失败
	 */
	public synchronized static PropertyManager getInstance(String name)
			throws IOException {
		PropertyManager instance = instanceMap.get(name);
		if (instance == null) {
			instance = new PropertyManager(name);
			instanceMap.put(name, instance);
		}
		return instance;
	}

	/**
	 * 根据key取值
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

}
