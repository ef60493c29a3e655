package com.eldevik.android;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start, as the host would do it: the hera stand-in runs (GameTestBase), Android
 * launches SplashActivity, which leads to GalaxyUnityActivity; the log shows what the game gets.
 * Run: mvn test -Dtest=StartExample
 */
public class StartExample extends GameTestBase {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		System.out.println("game activity up: " + startGame().getClass().getName());
	}
}
