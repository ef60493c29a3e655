/*
 * Robolectric tests of sign-in. A tap on a login dialog button should end in a Unity message
 * LoginResult followed by JSON, and a logout or account switch in LogoutResult 0. Session ids and
 * uins are checked by shape only, because the sign-in classes make random 32-character uppercase
 * hex values.
 */
package mobi.dravitro.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.eldevik.android.GameTestBase;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTestBase {

	/**
	 * Takes the newest message and fails with its text if it is not a login result, so a trailing
	 * logout or other message is reported plainly.
	 */
	private static JSONObject lastLogin() throws Exception {
		List<String> messages = unityMessages();
		String last = messages.get(messages.size() - 1);
		assertTrue(last, last.startsWith("LoginResult "));
		return new JSONObject(last.substring("LoginResult ".length()));
	}

	@Test
	public void qqLoginSignsInAndTellsTheGame() throws Exception {
		GalaxyUnityActivity game = startGame();
		assertFalse(game._isAlreadyLogin());
		game._doLogin();
		tap("eldevik_login_dialog_qq");
		JSONObject login = lastLogin();
		// 32 uppercase hex characters, then ___ and a number: 0 for this QQ login, 2 for the
		// WeChat login below.
		assertTrue(login.getString("SessionId").matches("[0-9A-F]{32}___0"));
		assertTrue(login.getString("LoginUin").matches("[0-9A-F]{32}"));
		// An empty nickname must be present as a key, because getString throws on a missing key.
		assertEquals("", login.getString("NickName"));
		assertEquals("1.0.0", login.getString("SdkVersion"));
		assertTrue(game._isAlreadyLogin());
	}

	@Test
	public void weChatLoginNeedsTheWeChatApp() throws Exception {
		GalaxyUnityActivity game = startGame();
		// Without the WeChat app's package installed, the button only shows a toast: no login and
		// no message to Unity.
		tap("eldevik_login_dialog_wx");
		assertEquals("您当前没有安装最新版本微信，请先下载并安装，登录更快更安全", ShadowToast.getTextOfLatestToast());
		assertFalse(game._isAlreadyLogin());
		assertTrue(unityMessages().isEmpty());
	}

	@Test
	public void weChatLoginWithTheAppInstalled() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// The installed check only looks the package up by name, so a bare PackageInfo with that
		// name is enough.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		GalaxyUnityActivity game = startGame();
		tap("eldevik_login_dialog_wx");
		assertTrue(lastLogin().getString("SessionId").endsWith("___2"));
		assertTrue(game._isAlreadyLogin());
	}

	@Test
	public void keptLoginRecordSignsInAtStartWithoutTheDialog() throws Exception {
		loginWithQQ();
		String uin = lastLogin().getString("LoginUin");
		newProcess();
		// Clears dialogs recorded so far, so the emptiness check below sees only dialogs from this
		// start.
		ShadowDialog.reset();
		GalaxyUnityActivity game = startGame();
		// The uin must equal the earlier one, because the open id for each platform is kept and
		// reused.
		assertEquals(uin, lastLogin().getString("LoginUin"));
		// once: the first resume is no reason for another local login
		assertEquals(2, unityMessages().size());
		assertTrue(game._isAlreadyLogin());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void logoutTellsTheGame() {
		GalaxyUnityActivity game = loginWithQQ();
		game._logout();
		// Index 1, since message 0 is the LoginResult from loginWithQQ.
		assertEquals("LogoutResult 0", unityMessages().get(1));
		assertFalse(game._isAlreadyLogin());
	}

	@Test
	public void switchAccountLogsOutAndShowsTheDialogAgain() {
		GalaxyUnityActivity game = loginWithQQ();
		// Reset before the switch, so the latest dialog can only be one the switch itself showed.
		ShadowDialog.reset();
		game._switchAccount();
		assertEquals("LogoutResult 0", unityMessages().get(1));
		assertFalse(game._isAlreadyLogin());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
