package mobi.dravitro.sanguo;

import android.content.Intent;

import com.eldevik.android.proxy.PMSplashActivity;

/**
 * The launcher: after the SDK's splash it starts the game.
 */
public class SplashActivity extends PMSplashActivity {

	@Override
	protected void onSplashStop() {
		startActivity(new Intent(this, GalaxyUnityActivity.class));
		finish();
	}
}
