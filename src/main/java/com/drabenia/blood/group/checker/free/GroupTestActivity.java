/*
 * Runs a press-and-hold scan screen in which holding the first image for three seconds produces a
 * result. Touch events set the shared pressed flag and startTime, then invoke run, which either
 * starts two frame animations and a CountDownTimer or, on release, resets the images. When the
 * timer finishes it sets held and calls showBp, which picks a result drawable and runs ResultTask
 * to open BlodGroupChecker and show a loaded interstitial.
 */
package com.drabenia.blood.group.checker.free;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Random;

public class GroupTestActivity extends ActionBarActivity implements
		View.OnTouchListener {

	private InterstitialAd mInterstitialAd;
	long startTime;
	MediaPlayer mp;
	ImageView img, img2;
	/**
	 * Static, so one value is shared by every instance of this activity; run reads it to choose
	 * between starting and resetting the scan.
	 */
	static boolean pressed = true;
	AnimationDrawable animation;
	AnimationDrawable animation2;
	Handler handler;
	Vibrator _vib;
	Button btn;
	CountDownTimer timer;
	int bp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InterstitialAdmob();
		setContentView(R.layout.testing_impression);
		_vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		Initialize();
		NativeExpressAdView adView = this.findViewById(R.id.adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad.
		adView.loadAd(adRequest);

	}

	/**
	 * Creating the player here gives the first ACTION_DOWN an existing player to release.
	 */
	protected void onResume() {
		mp = MediaPlayer.create(this, R.raw.m);
		super.onResume();
	}

	public void Initialize() {

		img = findViewById(R.id.imageView1);
		img2 = findViewById(R.id.imageView);
		img.setBackgroundResource(R.drawable.animation0);
		img2.setBackgroundResource(R.drawable.pl1);

		handler = new Handler();
		img.setOnTouchListener(this);
		img2.setOnTouchListener(this);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.imageView1:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// A fresh player is made on each press because a stopped MediaPlayer cannot start
				// again without being prepared.
				mp.release();
				mp = MediaPlayer.create(this, R.raw.m);
				mp.start();
				pressed = true;

				startTime = System.currentTimeMillis();

				// Called directly while pressed is true, so it takes the start branch; held is
				// cleared afterwards so an earlier finished hold does not carry over.
				run.run();
				held = false;
				break;
			case MotionEvent.ACTION_UP:

				mp.stop();
				// The timer exists because the matching ACTION_DOWN created it; cancelling stops
				// onFinish when the release comes early, and the posted run then takes the reset
				// branch.
				timer.cancel();
				pressed = false;
				handler.post(run);

				break;
			}
			break;
		}
		return true;
	}

	boolean held = false;

	// Starts the scan animation and a 3 second timer while pressed; resets it on release.
	Runnable run = new Runnable() {
		@Override
		public void run() {

			if (pressed) {
				pressed = true;
				img.setBackgroundResource(R.drawable.my_animationone);
				img2.setBackgroundResource(R.drawable.pulseanimation);
				animation = (AnimationDrawable) img.getBackground();
				animation2 = (AnimationDrawable) img2.getBackground();
				animation.start();
				animation2.start();
				timer = new CountDownTimer(3000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						int i = 0;

						Log.d("Action", "Action Down" + i);
						if (i == 0) {
							// held must be set before showBp, which acts only when held is true.
							pressed = false;
							held = true;
							showBp();

						}

					}
				};
				timer.start();

			} else {
				// A release after 1200 ms gives a time of at most 3000, so the animations stop and
				// the idle images return. A release after 3500 ms means the timer has already
				// fired, so only the images are restored and pressed goes back to true.
				long time = System.currentTimeMillis() - startTime;
				if (time <= 3000) {
					pressed = false;
					animation.stop();
					animation2.stop();

					img.setBackgroundResource(R.drawable.animation0);
					img2.setBackgroundResource(R.drawable.pl1);
				} else {
					pressed = true;
					img.setBackgroundResource(R.drawable.animation0);
					img2.setBackgroundResource(R.drawable.pl1);
					img.setEnabled(true);
				}

			}

		}
	};

	public void showBp() {
		if (held == true) {
			mp.stop();
			Random rand = new Random();
			// nextInt(10) returns 0 to 9, so randomNum is 1 to 10; 4 gives "bp5", whose drawable
			// id is looked up by name.
			int randomNum = rand.nextInt((10 - 1) + 1) + 1;
			String bloods = "bp" + randomNum;
			bp = getResources().getIdentifier(bloods, "drawable",
					getPackageName());

			new ResultTask().execute("");
		}
	}

	class ResultTask extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = ProgressDialog.show(GroupTestActivity.this, null,
					"Please wait....", true);

		}

		@Override
		protected String doInBackground(String... strings) {
			try {

				// The sleep keeps the progress dialog up for about two seconds before
				// onPostExecute opens the result screen.
				Thread.sleep(2000);

				pDialog.dismiss();

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			pDialog.dismiss();
			Intent i = new Intent(GroupTestActivity.this,
					BlodGroupChecker.class);
			i.putExtra("bp", bp);
			startActivity(i);
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}

		}

	}

	public void InterstitialAdmob() {
		mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.interstitial_id));

		// Each closed ad triggers a new request, so another may be loaded for the next result.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				requestNewInterstitial();

			}
		});
		requestNewInterstitial();
	}

	protected void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling keeps onFinish from calling showBp after the screen is left; finish then
		// closes the activity.
		if (timer != null) {
			timer.cancel();
		}
		finish();
	}

}
