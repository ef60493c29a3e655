package mobi.dravitro.sanguo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Makes the device id once and keeps it on the device, so every later start reads the same one.
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";

	private static volatile String uuid;

	public DeviceUuidFactory(Context context) {
		synchronized (DeviceUuidFactory.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			String id = prefs.getString(PREFS_DEVICE_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
			}
			uuid = id;
		}
	}

	public static String Uuid() {
		return uuid;
	}
}
