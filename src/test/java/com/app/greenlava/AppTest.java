/*
 * Robolectric tests that drive the app from the launcher intent through Splash into MainActivity.
 * They click views and dialog buttons, then check preferences, started intents, the video URI,
 * player state, colour filters and whether the activity is finishing. Tests share state through
 * the static MainActivity.myPlayer and the preference files "Splash" and "MainActivity". These
 * files are seeded before launch() so that the activities read them in onCreate. launch() must run
 * before any helper that reads main. Advancing the main looper's clock is what fires the sleep
 * timer.
 */
package com.app.greenlava;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives the app as a user does, from its launcher Splash. */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	static final String MARKET = "market://details?id=com.app.greenlava";
	static final String WEB_STORE = "http://play.google.com/store/apps/details?id=com.app.greenlava";
	/**
	 * MULTIPLY tints that mark the sound icon that is playing (blue) and the ones that are idle
	 * (white).
	 */
	static final PorterDuffColorFilter BLUE = new PorterDuffColorFilter(0xFF0000FF, PorterDuff.Mode.MULTIPLY);
	static final PorterDuffColorFilter WHITE = new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

	Application app;
	/**
	 * Set only by launch(), so helpers that use main fail until a test has called it.
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		// The decoder's part: every bundled clip is a prepared medium, longer than any test's clock,
		// since the host cannot loop a clip while the clock jumps ahead.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4 * 3600 * 1000, 0));
	}

	SharedPreferences prefs(String activity)
	{
		return app.getSharedPreferences(activity, Context.MODE_PRIVATE);
	}

	/** Starts the app from its launcher activity, as Android does. */
	ActivityController<Splash> startSplash()
	{
		// Resolving the launch intent checks that the manifest still makes Splash the launcher
		// activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Splash.class, launch).setup();
	}

	/** Starts the app with consent given, as after the first run, and opens what Splash opened. */
	void launch()
	{
		// Seeding consent makes Splash forward at once, with no buttons shown.
		prefs("Splash").edit().putInt("Agreement", 1).commit();
		startSplash();
		// Pops the intent Splash started, so later getNextStartedActivity calls see only newer
		// starts.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// setup runs create, start and resume, so MainActivity's launch counting and prompts have
		// already happened.
		controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		main = controller.get();
	}

	void click(int id)
	{
		main.findViewById(id).performClick();
	}

	void clickInDialog(int id)
	{
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	String videoUri()
	{
		return shadowOf((VideoView) main.findViewById(R.id.videoView1)).getVideoURIString();
	}

	String nextStartedUri()
	{
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	boolean playing(int rawId)
	{
		// A sound only counts as playing if it also loops and comes from the expected raw
		// resource.
		return MainActivity.myPlayer != null && MainActivity.myPlayer.isPlaying()
				&& MainActivity.myPlayer.isLooping()
				&& shadowOf(MainActivity.myPlayer).getSourceResId() == rawId;
	}

	boolean soundStopped()
	{
		// A null player counts as stopped, covering code paths that release the player and code
		// paths that only pause it.
		return MainActivity.myPlayer == null || !MainActivity.myPlayer.isPlaying();
	}

	@Test
	public void startOpensMainWithGreenVideoAndCountsLaunch()
	{
		launch();
		assertEquals("android.resource://com.app.greenlava/2131558405", videoUri());
		// The launch counter goes from its unset default of 0 to 1.
		assertEquals(1, prefs("MainActivity").getInt("launchNumber", 0));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void firstStartAsksConsentAndStoresTheChoice()
	{
		ActivityController<Splash> splash = startSplash();
		// Before a button is tapped, nothing has been started.
		assertNull(shadowOf(app).getNextStartedActivity());
		splash.get().findViewById(R.id.buttonNonPersonalized).performClick();

		SharedPreferences consent = prefs("Splash");
		assertEquals(1, consent.getInt("Agreement", 0));
		assertEquals(1, consent.getInt("NonPersonalized", 0));
		assertEquals(0, consent.getInt("Personalized", 0));
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void ratingPromptShowsOnThirdLaunchUntilRated()
	{
		// Seeded at 1, so this launch makes it 2 with no prompt; the next launch makes it 3 and
		// the prompt appears.
		prefs("MainActivity").edit().putInt("launchNumber", 1).commit();
		launch();
		assertNull(ShadowDialog.getLatestDialog());

		launch();
		Dialog rating = ShadowDialog.getLatestDialog();
		assertTrue(rating.isShowing());
		clickInDialog(R.id.button_No);
		assertFalse(rating.isShowing());

		// Once rated, the 6th launch does not ask.
		prefs("MainActivity").edit().putInt("launchNumber", 5).putInt("rated", 1).commit();
		// Clears the remembered dialog so that the assertNull below only sees dialogs shown by
		// this launch.
		ShadowDialog.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void rateStoresRatedAndOpensStoreOrWebPage()
	{
		// Seeded at 2, so launch() makes it 3 and the rating dialog is shown.
		prefs("MainActivity").edit().putInt("launchNumber", 2).commit();
		launch();
		clickInDialog(R.id.button_Rating);
		assertEquals(1, prefs("MainActivity").getInt("rated", 0));
		assertEquals(MARKET, nextStartedUri());

		// No store app: only the web page resolves.
		shadowOf(app).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE)), browser);
		clickInDialog(R.id.button_Rating);
		assertEquals(WEB_STORE, nextStartedUri());
	}

	@Test
	public void soundIconsPlayOneLoopAtATimeAndToggle()
	{
		launch();
		ImageView forest = main.findViewById(R.id.imageView_Forest);
		ImageView jungle = main.findViewById(R.id.imageView_Jungle);

		forest.performClick();
		assertTrue(playing(R.raw.yaar));
		assertEquals(BLUE, forest.getColorFilter());

		// Kept so the test can prove that switching sounds creates a new player rather than
		// reusing this one.
		android.media.MediaPlayer first = MainActivity.myPlayer;
		jungle.performClick();
		assertTrue(playing(R.raw.djungel));
		assertNotSame(first, MainActivity.myPlayer);
		assertEquals(BLUE, jungle.getColorFilter());
		assertEquals(WHITE, forest.getColorFilter());

		// Tapping the active icon again stops its sound and resets its tint.
		jungle.performClick();
		assertTrue(soundStopped());
		assertEquals(WHITE, jungle.getColorFilter());
	}

	@Test
	public void colourButtonsSwitchTheVideo()
	{
		launch();
		click(R.id.imageViewPurple);
		assertEquals("android.resource://com.app.greenlava/2131558400", videoUri());
		click(R.id.imageViewRed);
		assertEquals("android.resource://com.app.greenlava/2131558407", videoUri());
		click(R.id.imageViewGreen);
		assertEquals("android.resource://com.app.greenlava/2131558405", videoUri());
	}

	@Test
	public void sleepTimerClosesTheAppWhenTimeRunsOut()
	{
		launch();
		// A sound is started so the test can check it is still playing up to the timer's end.
		click(R.id.imageView_Sea);
		click(R.id.imageViewTimer);
		Dialog timer = ShadowDialog.getLatestDialog();
		assertTrue(timer.isShowing());
		clickInDialog(R.id.imageViewMin20);
		assertFalse(timer.isShowing());
		// The chosen duration is tinted yellow.
		assertEquals(new PorterDuffColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY),
				((ImageView) timer.findViewById(R.id.imageViewMin20)).getColorFilter());

		// 19 minutes is short of the 20-minute choice; 2 more, 21 in total, passes it.
		ShadowLooper.idleMainLooper(19, TimeUnit.MINUTES);
		assertFalse(main.isFinishing());
		assertTrue(playing(R.raw.yam));
		ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
		assertTrue(main.isFinishing());
		assertTrue(soundStopped());
	}

	@Test
	public void infiniteTimerKeepsTheAppRunning()
	{
		launch();
		click(R.id.imageViewTimer);
		clickInDialog(R.id.imageViewMin20);
		// Choosing infinite after 20 replaces it: 91 minutes is well past 20, yet the activity
		// keeps running.
		clickInDialog(R.id.imageViewInfinitive);
		ShadowLooper.idleMainLooper(91, TimeUnit.MINUTES);
		assertFalse(main.isFinishing());
	}

	@Test
	public void backgroundTapTogglesSystemBars()
	{
		launch();
		View decor = main.getWindow().getDecorView();
		click(R.id.layout);
		// Masked, because other visibility flags may be set alongside these two.
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
				decor.getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
		click(R.id.layout);
		// The second tap clears everything except the layout-fullscreen flag.
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.getSystemUiVisibility());
	}

	@Test
	public void exitDialogOpensPagesCancelsAndExits()
	{
		launch();
		click(R.id.imageView_Fire);
		// Back opens the exit dialog instead of finishing. Its Rate and privacy buttons start
		// intents but leave the dialog open, so the later clicks still hit it.
		main.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		clickInDialog(R.id.imageView_Rate);
		assertEquals(MARKET, nextStartedUri());
		clickInDialog(R.id.imageViewPP);
		assertEquals("https://policy.example/", nextStartedUri());
		clickInDialog(R.id.imageView_Cancel);
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
		// Cancel closes the dialog without touching the sound that was playing.
		assertTrue(playing(R.raw.esh));

		main.onBackPressed();
		clickInDialog(R.id.imageView_Exit);
		assertTrue(soundStopped());
		assertTrue(main.isFinishing());
	}

	@Test
	public void dataPrivacyResetsConsentAndSplashAsksAgain()
	{
		// Seeded at 1 so that the reset to 0 is visible.
		prefs("Splash").edit().putInt("Personalized", 1).commit();
		launch();
		click(R.id.imageView_Rain);
		main.onBackPressed();
		clickInDialog(R.id.imageViewData);
		assertTrue(soundStopped());
		assertTrue(main.isFinishing());
		SharedPreferences consent = prefs("Splash");
		// A default of 1 means these checks pass only if the keys were written as 0, not merely
		// removed.
		assertEquals(0, consent.getInt("Agreement", 1));
		assertEquals(0, consent.getInt("Personalized", 1));
		assertEquals(0, consent.getInt("NonPersonalized", 1));

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Splash.class.getName(), next.getComponent().getClassName());
		// With Agreement back at 0, Splash shows its buttons and starts nothing.
		Activity splash = Robolectric.buildActivity(Splash.class, next).setup().get();
		assertNotNull(splash.findViewById(R.id.buttonPersonalized));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void returnFromBackgroundStopsSoundAndGoesThroughSplash()
	{
		launch();
		click(R.id.imageView_River);
		// Pause, stop and restart stand for leaving the app and coming back to it.
		controller.pause().stop().restart();
		assertTrue(soundStopped());
		assertEquals(Splash.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		// Back in through Splash, one tap plays the sound again.
		launch();
		click(R.id.imageView_River);
		assertTrue(playing(R.raw.nahal));
	}
}
