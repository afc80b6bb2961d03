package com.galretix.custom;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.StubServer;

/** Starts stubs/server before the first test class loads, so every Constants class of the run points at it. */
public class ServerListener extends RunListener {
	@Override
	public void testRunStarted(Description description) {
		System.setProperty("galretix.server", StubServer.start(0));
	}
}
