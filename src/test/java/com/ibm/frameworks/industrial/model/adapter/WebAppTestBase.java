package com.ibm.frameworks.industrial.model.adapter;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.Collection;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;

/**
 * Starts TomEE embedded once for all tests, deploys the exploded war from target/ and calls the
 * servlet over HTTP. Each test names its data with a prefix of its own.
 */
public abstract class WebAppTestBase {

	private static int port;

	protected final String prefix = "t" + System.nanoTime();

	private static synchronized int port() throws Exception {
		if (port == 0) {
			Container container = new Container(new Configuration().randomHttpPort());
			container.deploy("server-adapter", new File("target/server-adapter"), true);
			port = container.getConfiguration().getHttpPort();
			Runtime.getRuntime().addShutdownHook(new Thread(container::close));
		}
		return port;
	}

	/**
	 * @return the object the servlet answers to rqstType=aQuery
	 */
	protected static Object call(String aQuery) throws Exception {
		URL url = new URL("http://localhost:" + port() + "/server-adapter/ServerAdapterWebApp?rqstType=" + aQuery);
		try (ObjectInputStream in = new ObjectInputStream(url.openStream())) {
			return in.readObject();
		}
	}

	/**
	 * @return the one element of the answer, a Collection
	 */
	protected static Object only(Object anAnswer) {
		assertEquals(1, ((Collection) anAnswer).size());
		return ((Collection) anAnswer).iterator().next();
	}

	/**
	 * @return the id of the new sub-unit
	 */
	protected static int createSubUnit(String aName) throws Exception {
		assertEquals("successful", call("createSubUnit&name=" + aName + "&subDirectory=d&attachPoint=a&conversionEndPoint=" + aName + "&incrementalFiles=1&bypassApproval=0"));
		return ((SubUnit) only(call("getSubUnitByName&name=" + aName))).getId();
	}
}
