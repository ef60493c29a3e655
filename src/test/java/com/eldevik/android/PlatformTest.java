/*
 * Checks two things. Launching leads to the game with init done and only the login dialog shown.
 * callback sends each result only to the listener set for its kind, while LOGIN and LOGOUT results
 * move the login state.
 */
package com.eldevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldevik.android.e.Callback;
import com.eldevik.android.proxy.EldeVik;
import com.eldevik.android.proxy.PMNotifications;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlatformTest extends GameTestBase {

	@Test
	public void launcherLeadsToGameWithPlatformInitialised() {
		startGame();
		assertTrue(logged("Platform Init Done"));
		// no login record yet: the local login fails and the login dialog shows instead
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void eachResultReachesOnlyTheListenerOfItsKind() {
		final List<String> heard = new ArrayList<>();
		EldeVik platform = EldeVik.defaultPlatform();
		platform.setLoginNotify(new PMNotifications() {
			public void callback(int code, String message) {
				heard.add("login " + code + " " + message);
			}
		});
		platform.setLogoutNotify(new PMNotifications() {
			public void callback(int code, String message) {
				heard.add("logout " + code + " " + message);
			}
		});
		// No EXIT listener is set here, so this result is dropped and nothing is heard.
		platform.callback(Callback.EXIT, 0, "none set");
		platform.callback(Callback.LOGIN, 0, "in");
		assertTrue(platform.isLogined());
		platform.callback(Callback.LOGOUT, 0, "out");
		assertFalse(platform.isLogined());
		// A failed LOGIN keeps the state signed out, while its listener still hears code -1.
		platform.callback(Callback.LOGIN, -1, "failed");
		assertFalse(platform.isLogined());
		assertEquals(List.of("login 0 in", "logout 0 out", "login -1 failed"), heard);
	}
}
