package com.eldevik.android;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start, as the host would do it: the hera stand-in runs (GameTestBase), Android
 * launches SplashActivity, which leads to GalaxyUnityActivity; it prints what the game received.
 * Run: mvn test -Dtest=StartExample
 */
public class StartExample extends GameTestBase {

	@Test
	public void start() {
		System.out.println("game activity up: " + startGame().getClass().getName());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("Unity: " + item.msg);
		}
	}
}
