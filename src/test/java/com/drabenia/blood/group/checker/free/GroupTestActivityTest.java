/*
 * Robolectric tests that launch the package's launcher activity and press or release its touch
 * image. They then check the starting backgrounds, the running animation, the dialog, the intent
 * it starts and how that intent is shown by BlodGroupChecker. They also check the reset after an
 * early release and finishing when the activity is paused.
 */
package com.drabenia.blood.group.checker.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GroupTestActivityTest {

	/**
	 * Shared application context used for package lookups, resources and the media data source.
	 */
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void sound() {
		// Runs before each test so that the shadow media player recognises the raw resource m as a
		// data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ context.getPackageName() + "/" + R.raw.m),
				new ShadowMediaPlayer.MediaInfo());
	}

	ActivityController<? extends Activity> launch() throws Exception {
		// Resolves the class named by the launcher intent, so the tests follow whichever activity
		// the package launches; setup() drives it through create, start and resume.
		Intent i = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		return Robolectric.buildActivity(Class.forName(
				i.getComponent().getClassName()).asSubclass(Activity.class), i)
				.setup();
	}

	int background(Activity a, int id) {
		// Returns the resource id the view's background drawable was created from.
		return shadowOf(a.findViewById(id).getBackground())
				.getCreatedFromResId();
	}

	void touch(Activity a, int action) {
		a.findViewById(R.id.imageView1).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, action, 0, 0, 0));
		// Idling the main looper runs work posted by the touch handler before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		Activity a = launch().get();
		assertEquals(R.drawable.animation0, background(a, R.id.imageView1));
		assertEquals(R.drawable.pl1, background(a, R.id.imageView));
		assertTrue(a.findViewById(R.id.adView).isShown());
	}

	@Test
	public void holdShowsResult() throws Exception {
		Activity a = launch().get();
		touch(a, MotionEvent.ACTION_DOWN);
		View img = a.findViewById(R.id.imageView1);
		assertTrue(((AnimationDrawable) img.getBackground()).isRunning());
		// Advances the looper clock by three seconds while the touch is still held.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Waits three seconds of real time, then runs whatever was posted meanwhile, before
		// reading the started intent.
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idle();
		Intent result = shadowOf(a).getNextStartedActivity();
		int bp = result.getIntExtra("bp", 0);
		assertTrue(context.getResources().getResourceEntryName(bp)
				.matches("bp([1-9]|10)"));
		// Feeds the captured intent to BlodGroupChecker and checks that its only content child
		// shows the same drawable.
		Activity r = Robolectric.buildActivity(BlodGroupChecker.class, result)
				.setup().get();
		ImageView shown = (ImageView) ((ViewGroup) r
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(bp, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void earlyReleaseResets() throws Exception {
		Activity a = launch().get();
		// The player is captured before the touch so its state can be checked after release.
		MediaPlayer first = ((GroupTestActivity) a).mp;
		a.findViewById(R.id.imageView1).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		touch(a, MotionEvent.ACTION_UP);
		// After an early release, that player must be in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(R.drawable.animation0, background(a, R.id.imageView1));
	}

	@Test
	public void leavingFinishes() throws Exception {
		ActivityController<? extends Activity> c = launch();
		touch(c.get(), MotionEvent.ACTION_DOWN);
		// Pausing while the touch is held must finish the activity, and no dialog may follow.
		assertTrue(c.pause().get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(ShadowDialog.getLatestDialog());
	}

}
