package com.zalbenia;

import android.app.Activity;

import org.junit.Test;

/**
 * The app's start (see README): LauncherActivity under Robolectric against the web service
 * stand-in, idled through the splash; prints the screen it lands on.
 */
public class Start extends AppTestBase {

	@Test
	public void start() {
		Activity screen = startApp();
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.print(texts(screen.getWindow().getDecorView()));
	}
}
