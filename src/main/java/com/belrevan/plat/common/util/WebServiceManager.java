package com.belrevan.plat.common.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

/**
 * 用户于获取webservice的工具类
 * */
public class WebServiceManager {

	/**
	 * <p>
	 * Title 从给定的webservice服务地址获取信息
	 * </p>
	 * 
	 * @param address
	 *            webservice地址
	 * @param method
	 *            webservice方法名称
	 * @param params
	 *            webservice传递的参数
	 * @return String 返回通信后的数据
	 * @throws ServiceException
	 * @throws MalformedURLException
	 * @throws RemoteException
	 */
	public static String callService(String address, String method,
			Object[] params) throws ServiceException, MalformedURLException,
			RemoteException {
		// Each call builds a new Axis Service and Call; nothing is cached between invocations.
		Service service = new Service();
		Call call = (Call) service.createCall();
		call.setTargetEndpointAddress(new URL(address));// 地址
		call.setOperationName(method);// ws名
		// The cast assumes the remote operation returns a string; any other result type throws
		// ClassCastException.
		String result = (String) call.invoke(params);// 调用方法
		return result;
	}

}
