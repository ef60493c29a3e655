package com.eldevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.eldevik.android.proxy.EldeVik;
import mobi.dravitro.sanguo.GalaxyUnityActivity;
import mobi.dravitro.sanguo.SplashActivity;

import hera.HeraServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android would, with the hera stand-in on the port that the plug-in's
 * settings name, and reads what the game receives from the "Unity" log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected HeraServer hera;

	@Before
	public void startHera() throws Exception {
		hera = new HeraServer(new URL(EldeVik.defaultPlatform().hera()).getPort(), "100043", "YOUR_APP_KEY");
		hera.start();
	}

	@After
	public void stopHera() throws Exception {
		hera.stop();
		newProcess();
	}

	/** The launcher, its splash, then the game activity that it starts. */
	protected static GalaxyUnityActivity startGame() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GalaxyUnityActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		return Robolectric.buildActivity(GalaxyUnityActivity.class, next).setup().get();
	}

	/** What a new process would hold: a fresh plug-in with its settings loaded, nobody signed in. */
	protected static void newProcess() throws Exception {
		Constructor<EldeVik> constructor = EldeVik.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		Field instance = Class.forName(EldeVik.class.getName() + "$SingletonHolder").getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		instance.set(null, constructor.newInstance());
		Field loginType = EldeVik.class.getDeclaredField("loginType");
		loginType.setAccessible(true);
		loginType.set(null, "");
		EldeVik.defaultPlatform().loadPlugin(RuntimeEnvironment.getApplication());
	}

	/** The messages that UnitySendMessage gave the game, as "method message". */
	protected static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.startsWith("UnitySendMessage(Platform, ")) {
				messages.add(item.msg.substring(27, item.msg.length() - 1).replaceFirst(", ", " "));
			}
		}
		return messages;
	}

	protected static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main thread until done holds, while other threads do their part. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1000);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	protected static void tap(String idName) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View view = dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", "mobi.dravitro.sanguo"));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static GalaxyUnityActivity loginWithQQ() {
		GalaxyUnityActivity game = startGame();
		game._doLogin();
		tap("eldevik_login_dialog_qq");
		return game;
	}
}
