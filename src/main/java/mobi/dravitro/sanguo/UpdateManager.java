/*
 * Downloads an apk from a URL into the app's files directory on a new thread, and drives a
 * listener on the main thread: start, progress percentages, success or error, then finish. On
 * success the status becomes finished and the package installer opens on the file. Every listener
 * call, and so every write to status, is posted to the main-thread handler.
 */
package mobi.dravitro.sanguo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new apk into the app's files off the main thread, reporting on the main thread, and
 * opens the package installer on it once it is complete.
 */
public class UpdateManager {

	private static final String TAG = "UpdateManager";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int status = DownloadStatus.STATUS_PENDING;

	private final TaskListener<Integer, File> listener = new TaskListener<Integer, File>() {
		@Override
		public void onStart() {
			status = DownloadStatus.STATUS_RUNNING;
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			Log.i(TAG, "download " + values[0] + "%");
		}

		@Override
		public void onSuccess(File apk) {
			status = DownloadStatus.STATUS_FINISHED;
			Install(context, apk.getAbsolutePath());
		}

		@Override
		public void onError(Throwable t) {
			status = DownloadStatus.STATUS_FAILED;
			Log.e(TAG, "download failed", t);
		}
	};

	public UpdateManager(Context context) {
		this.context = context;
	}

	public int getStatus() {
		return status;
	}

	public void Update(final String apkUrl) {
		// Posted before the thread starts, so the handler runs onStart before any progress or
		// result posted later.
		handler.post(new Runnable() {
			public void run() {
				listener.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				try {
					final File apk = download(apkUrl);
					handler.post(new Runnable() {
						public void run() {
							listener.onSuccess(apk);
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						public void run() {
							listener.onError(e);
						}
					});
				}
				// Posted after either success or error, so finish always comes last.
				handler.post(new Runnable() {
					public void run() {
						listener.onFinish();
					}
				});
			}
		}).start();
	}

	private File download(String apkUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
		try {
			// Any status other than 200 throws, so the caller posts onError.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + apkUrl);
			}
			String name = Uri.parse(apkUrl).getLastPathSegment();
			// The file takes the URL's last path segment as its name, for example
			// ".../v2/game.apk" gives game.apk. A URL with no path segment gets "update.apk".
			File apk = new File(context.getFilesDir(), name == null ? "update.apk" : name);
			// This is -1 when the server sends no length.
			long total = connection.getContentLength();
			long done = 0;
			int reported = -1;
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
				byte[] buffer = new byte[8192];
				for (int count; (count = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, count);
					done += count;
					// Computed in long arithmetic: 4096 of 8192 bytes gives 50. With an unknown
					// length the value stays 0.
					final int percent = total > 0 ? (int) (done * 100 / total) : 0;
					// Posts only when the percent changes, so a known length gives at most 101
					// updates (0 to 100).
					if (percent != reported) {
						reported = percent;
						handler.post(new Runnable() {
							public void run() {
								listener.onProgressUpdate(percent);
							}
						});
					}
				}
			}
			return apk;
		} finally {
			connection.disconnect();
		}
	}

	public static void Install(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// Required because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
