package com.galretix.custom;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.StubServer;

/**
 * Starts stubs/server before the first test class loads, so every Constants class of the run points at it. It is
 * also the run's HTTP proxy, so the outside addresses the code names (bank logos, map services) reach this machine
 * and no other.
 */
public class ServerListener extends RunListener {
	@Override
	public void testRunStarted(Description description) {
		String base = StubServer.start(0);
		System.setProperty("galretix.server", base);
		String port = base.substring(base.lastIndexOf(':') + 1);
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", port);
		}
	}
}
