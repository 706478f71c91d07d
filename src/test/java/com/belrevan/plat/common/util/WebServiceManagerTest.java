/*
 * Starts an embedded Axis SOAP server with one RPC service on a free loopback port, then calls it
 * through WebServiceManager.callService. The tests check that a normal answer reaches the caller
 * and that an exception thrown on the server reaches it as a RemoteException. The server is
 * static: it starts once before all tests and stops after them.
 */
package com.belrevan.plat.common.util;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;

import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WebServiceManagerTest {

	/** The RPC service deployed on the test server. */
	public static class Greeter {
		public String greet(String name, int times) {
			// A negative count makes the server send back a SOAP fault that carries this text,
			// which the fault test looks for.
			if (times < 0) {
				throw new IllegalArgumentException("times < 0");
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < times; i++) {
				sb.append("hello ").append(name).append(';');
			}
			return sb.toString();
		}
	}

	private static SimpleAxisServer server;

	private static String address;

	@BeforeClass
	public static void startServer() throws Exception {
		SOAPService service = new SOAPService(new RPCProvider());
		service.setOption("className", Greeter.class.getName());
		// "*" exposes every public method of Greeter to RPC calls, greet included.
		service.setOption("allowedMethods", "*");
		SimpleProvider config = new SimpleProvider();
		config.deployService("Greeter", service);
		server = new SimpleAxisServer();
		server.setMyConfig(config);
		// Port 0 lets the system choose a free port, which the address is then built from, so the
		// tests never clash with a fixed port.
		server.setServerSocket(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
		server.start(true);
		address = "http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/axis/services/Greeter";
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void callServiceReturnsTheAnswer() throws Exception {
		assertEquals("hello 王五;hello 王五;",
				WebServiceManager.callService(address, "greet", new Object[] { "王五", 2 }));
	}

	@Test
	public void faultReachesCaller() throws Exception {
		try {
			WebServiceManager.callService(address, "greet", new Object[] { "x", -1 });
			fail();
		} catch (RemoteException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("times < 0"));
		}
	}
}
