/*
 * Plays the intro animation shown when the intro flag is not yet set, then moves on to the file
 * browser. It marks the intro as seen, fades in the logo at once and three more views one second
 * apart, and opens the browser at four seconds, finishing this screen.
 */
package com.labs.files;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class App_AuthKMS extends App_Helper {
	// Runs the timed steps, so that leaving the intro cancels those still pending.
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_authkms);
		
		// Saved before any animation runs, so even leaving the intro early keeps App_Splash from
		// showing it again.
		putShared("APP_INTRO", "Y");
		
		/*************************** Splash screen running */

		Animation fadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        // Each view gets its own Animation object, so starting one does not restart the timing of
        // another still running.
        Animation fadein2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation fadein3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation fadein4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

		tv(R.id.kmlabs).setText(Html.fromHtml("KM <font color=#0ea691>LABS"));
        findViewById(R.id.kmlabs).startAnimation(fadein);

        handler.postDelayed(() -> {
            findViewById(R.id.dream).setVisibility(View.VISIBLE);
	        findViewById(R.id.dream).startAnimation(fadein2);
		}, 1000);

        handler.postDelayed(() -> {
            findViewById(R.id.grow).setVisibility(View.VISIBLE);
	        findViewById(R.id.grow).startAnimation(fadein3);
		}, 2000);

        handler.postDelayed(() -> {
            findViewById(R.id.together).setVisibility(View.VISIBLE);
	        findViewById(R.id.together).startAnimation(fadein4);
		}, 3000);

		handler.postDelayed(() -> {
			// The fade transition finishes this screen, so back from the browser does not return
			// to the intro.
			startActivityFade(Files_Browser.class);
        }, 4000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}
