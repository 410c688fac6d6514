package com.quararex.client.configure;

import com.quararex.client.TestServer;

/**
 * The app as the tests run it: Robolectric takes a class named Test + the manifest's application in its place.
 * It starts the replacement server and sets the proxy setting before the app's onCreate makes its clients.
 */
public class TestConfigureApp extends ConfigureApp {

	static {
		TestServer.get();
	}
}
