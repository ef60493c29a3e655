/*
 * Robolectric tests of the jobs the game activity does for the Unity side. They cover a device id
 * that must survive a restart, downloading an update APK from a loopback server and then opening
 * the package installer, installing a given file, clipboard and device info, and small helpers for
 * hashing, resource lookup and image recompression. startGame, await and the other helpers are
 * inherited from GameTestBase.
 */
package mobi.dravitro.sanguo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.eldevik.android.GameTestBase;
import com.eldevik.android.proxy.RR;
import com.eldevik.android.utils.BitmapUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameJobsTest extends GameTestBase {

	/**
	 * Checks the four parts of an install request: the VIEW action, the APK MIME type, a data URI
	 * whose path is the file, and FLAG_ACTIVITY_NEW_TASK, tested by bit mask so that other flags
	 * may also be set.
	 */
	private static void assertInstallerFor(Intent intent, File apk) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(apk.getAbsolutePath(), intent.getData().getPath());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void deviceUuidStaysTheSameOnTheNextStart() {
		String uuid = startGame()._deviceUuid();
		// 36 characters of lowercase hex and dashes, the length of a UUID in its usual text form.
		assertTrue(uuid.matches("[0-9a-f-]{36}"));
		// A second activity built from scratch must read back the same id, so the id has to be
		// kept between activity instances, not made anew for each.
		assertEquals(uuid, Robolectric.buildActivity(GalaxyUnityActivity.class).setup().get()._deviceUuid());
	}

	@Test
	public void updateGameDownloadsTheApkThenOpensTheInstaller() throws Exception {
		// 100,000 bytes with a non-zero last byte, so a truncated download fails the byte-for-byte
		// comparison below.
		byte[] apk = new byte[100_000];
		apk[99_999] = 7;
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/sanguo-2.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		files.start();
		try {
			GalaxyUnityActivity game = startGame();
			String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/sanguo-2.apk";
			// a retry on the same Unity thread after a failed download
			Thread unity = new Thread(() -> {
				// No context serves /missing.apk, so the JDK server answers 404 to this call; the
				// second call must still succeed afterwards from the same thread.
				game.UpdateGame(url.replace("sanguo-2", "missing"));
				game.UpdateGame(url);
			});
			unity.start();
			// join makes both calls return first; the installer intent is then awaited because the
			// download finishes asynchronously.
			unity.join();
			await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			// The APK is expected in the app's files dir, named after the last segment of the URL.
			File saved = new File(game.getFilesDir(), "sanguo-2.apk");
			assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
			// getNextStartedActivity consumes the intent, unlike peek above, so the assertNull
			// below can only see something the failing update started.
			assertInstallerFor(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), saved);

			// A fresh UpdateManager on the 404 path must end in STATUS_FAILED without starting the
			// installer.
			UpdateManager failing = new UpdateManager(game);
			failing.Update("http://127.0.0.1:" + files.getAddress().getPort() + "/missing.apk");
			await(() -> failing.getStatus() == DownloadStatus.STATUS_FAILED);
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			files.stop(0);
		}
	}

	@Test
	public void installGameOpensTheInstaller() {
		GalaxyUnityActivity game = startGame();
		File apk = new File(game.getFilesDir(), "given.apk");
		game.InstallGame(apk.getAbsolutePath());
		assertInstallerFor(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), apk);
	}

	@Test
	public void gameInfoAndClipboard() {
		GalaxyUnityActivity game = startGame();
		game._copyToSystem("邀请码 X1");
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("邀请码 X1", clipboard.getText().toString());
		assertEquals("tencent", game._platform());
		// The expected values are simply whatever Build reports under Robolectric.
		assertEquals(Build.VERSION.RELEASE, game._phoneVersionCode());
		assertEquals(Build.MODEL, game._phoneTypeCode());
	}

	@Test
	public void helpers() {
		// MD5 of abc as lowercase hex with leading zeros kept, which fixes both the case and the
		// padding of the output.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", GalaxyUnityActivity.MD5("abc"));
		// RR is handed the application before its static lookups are used; an unknown name is
		// expected to give 0, not an exception.
		RR.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(RR.getLayoutId("eldevik_buy_prompt_dialog") != 0);
		assertEquals(0, RR.getDrawableId("no_such_image"));
	}

	@Test
	public void compressImageRecompressesOnlyJpgAndPng() {
		// A new bitmap is expected for jpg or png in any letter case, and the very same object for
		// any other extension, no extension, or a name ending in a dot.
		Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		assertNotSame(image, BitmapUtils.compressImage(image, "photo.JPG"));
		assertNotSame(image, BitmapUtils.compressImage(image, "icon.png"));
		assertSame(image, BitmapUtils.compressImage(image, "anim.gif"));
		assertSame(image, BitmapUtils.compressImage(image, "noext"));
		assertSame(image, BitmapUtils.compressImage(image, "trailing."));
	}
}
