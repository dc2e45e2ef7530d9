/*
 * Plays a looping, muted background video and at most one of six looping sound resources at a
 * time, chosen by tapping icons, with a short click sound on every button. onCreate sets
 * everything up. It counts launches in activity preferences to decide on a rating prompt, replaces
 * the static SoundPool and MediaPlayer left by an earlier instance, and installs listeners for the
 * six icons, three video buttons and a reusable sleep-timer dialog. Every listener shares the
 * static player and the six static on/off flags, and RelMP is the single place that stops a
 * playing loop. A CountDownTimer, replaced on each timer choice, stops sound and video and closes
 * the task when it ends. The back key opens a menu for rating, leaving, cancelling, or resetting
 * three values stored through Splash.
 */
package com.app.greenlava;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class MainActivity extends Activity 
{
	/**
	 * Built on every onCreate but shown only on the launches picked by the launch check further
	 * down.
	 */
	public Dialog dialogRating;
	/**
	 * Current sleep countdown. Each timer choice cancels and replaces it, and onDestroy cancels
	 * whatever instance is current, so it must not be null once onCreate has run.
	 */
	public CountDownTimer Timer;
	ImageView btnGreen, btnPurple, btnRed;
	public RelativeLayout layout;
	/**
	 * Activity-private preferences holding the launch counter and the rated flag. It is static, so
	 * each new instance overwrites it when created.
	 */
	public static SharedPreferences sPref;
	ImageView btn_timer, les, djungli, more, reka, dojd, ogon;
	public static Animation enTitle;
	/**
	 * Click-sound pool. It is static and replaced in each onCreate, after the previous instance's
	 * pool has been released.
	 */
	public static SoundPool sp;
	public static int soundIDclick;
	public AudioManager audio;
	/**
	 * The one player for the ambient loops, shared by the icon listeners, the timer and the exit
	 * paths. It is briefly null after RelMP stops it, until a listener assigns a new player.
	 */
	public static MediaPlayer myPlayer;			
	/**
	 * One flag per sound icon, set to 1 while that icon's loop plays. The listeners keep at most
	 * one flag at 1, and tapping the icon whose flag is 1 turns all of them off.
	 */
	public static int onOfS1 = 0, onOfS2 = 0, onOfS3 = 0, onOfS4 = 0, onOfS5 = 0, onOfS6 = 0;
	public static SharedPreferences sPrefPurchased;
	public static SharedPreferences.Editor edPurchased;
	/**
	 * Set to 1 by hideSystemUI and to 0 by showSystemUI. The layout tap reads it to decide which
	 * of the two to call next.
	 */
	public int buttonsOnOff = 0;
	private MediaController mControls;
	private VideoView mVideoView;
	/**
	 * Seek position applied whenever a video is prepared. It stays 0 in this class, so every video
	 * starts from its beginning.
	 */
	private int pos = 0;
	/**
	 * timerSetTo is the countdown length in milliseconds. 40000000 ms is 11 h 6 min 40 s; this
	 * length is used for the endless choice and restored after every finish.
	 */
	public int timerOn = 0, timerSetTo = 40000000;
	/**
	 * launchNum is the count stored before this launch. rated becomes 1 in storage once the rating
	 * dialog's rate button is used.
	 */
	public int launchNum = 0, rated = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The title feature must be requested before setContentView adds content, otherwise the
		// window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		sPref = getPreferences(MODE_PRIVATE);
		// The stored count is read before it is incremented, so launchNum is 0 on the first
		// launch. For example, on the third launch launchNum is 2, 3 is written back, and the
		// prompt below can appear.
		launchNum = sPref.getInt("launchNumber", 0);
		rated = sPref.getInt("rated", 0);
		SharedPreferences.Editor edr = sPref.edit();
		edr.putInt("launchNumber", launchNum + 1);
		// commit writes synchronously, so the new count is stored before the rest of setup runs.
		edr.commit();

		dialogRating = new Dialog(this);
		dialogRating.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// As with the activity window, the no-title feature is requested before the dialog's
		// content view is set.
		dialogRating.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogRating.setContentView(R.layout.rating_dialog);
		dialogRating.setCancelable(true);
		Button button_Rating = dialogRating
				.findViewById(R.id.button_Rating);
		Button button_No = dialogRating.findViewById(R.id.button_No);
		// MULTIPLY with opaque yellow keeps the red and green channels of each button background
		// and drops its blue, tinting both buttons yellow.
		button_Rating.getBackground().setColorFilter(0xFFFFFF00,
				PorterDuff.Mode.MULTIPLY);
		button_No.getBackground().setColorFilter(0xFFFFFF00,
				PorterDuff.Mode.MULTIPLY);
		button_Rating.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Click at 30% volume on both channels, priority 0, no loop, normal rate. The pool
				// allows a single stream, so a new click can cut off the one before it.
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Storing rated = 1 before opening the store stops the prompt on later launches,
				// even if neither intent below can be handled.
				SharedPreferences.Editor edr = sPref.edit();
				edr.putInt("rated", 1);
				edr.commit();
				// The store app's link scheme is tried first. If no app handles it,
				// ActivityNotFoundException leads to the same listing as a web address, which a
				// browser can open.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ "com.app.greenlava")));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ "com.app.greenlava")));
				}
			}
		});

		button_No.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// This only closes the dialog. rated stays 0, so the prompt returns on the next
				// listed launch.
				dialogRating.cancel();
			}
		});

		// Counts 2, 5, 8 and 11 are the third, sixth, ninth and twelfth launches. After the
		// twelfth launch the prompt never shows, whether or not the user rated.
		if (launchNum == 2 || launchNum == 5 || launchNum == 8
				|| launchNum == 11) {
			if (rated == 0) {
				dialogRating.show();
			}
		}
		
		
		mVideoView = findViewById(R.id.videoView1);
		if (mControls == null) {
			mControls = new MediaController(this);
		}
		// The controller stays hidden, so the video view never shows a playback bar.
		mControls.setVisibility(View.GONE);
		

		// Errors while attaching the controller or setting the source are logged and printed, not
		// rethrown, so setup continues.
		try {
			mVideoView.setMediaController(mControls);
			mVideoView.setVideoURI(Uri.parse("android.resource://"
					+ getPackageName() + "/" + R.raw.green));
			mVideoView.stopPlayback();
		} catch (Exception e) {
			  Log.e("Error",e.getMessage());
			e.printStackTrace();
		}

		mVideoView.requestFocus();
		// Runs each time a source becomes ready, including after a color button swaps the video.
		// For any value of pos, the video is looped, set to volume 0 so only the ambient loops and
		// clicks are heard, and started.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoView.seekTo(pos);
				if (pos == 0) {
					mp.setLooping(true);
					mp.setVolume(0, 0);
					mVideoView.start();
				} else {
					mp.setLooping(true);
					mp.setVolume(0, 0);
					mVideoView.start();
				}
			}
		});
		
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp) 
			{
				mVideoView.resume();
			}
		});

		btn_timer = findViewById(R.id.imageViewTimer);

		layout = findViewById(R.id.layout);
		les = findViewById(R.id.imageView_Forest);
		djungli = findViewById(R.id.imageView_Jungle);
		more = findViewById(R.id.imageView_Sea);
		reka = findViewById(R.id.imageView_River);
		dojd = findViewById(R.id.imageView_Rain);
		ogon = findViewById(R.id.imageView_Fire);

		btnRed = findViewById(R.id.imageViewRed);
		btnPurple = findViewById(R.id.imageViewPurple);
		btnGreen = findViewById(R.id.imageViewGreen);

		// The screen starts in the state where the next layout tap hides the system bars.
		buttonsOnOff = 0;
		// No sound plays when the screen opens, so no icon is active, even after a return through Splash.
		onOfS1 = onOfS2 = onOfS3 = onOfS4 = onOfS5 = onOfS6 = 0;

		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		enTitle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.en_title);


		// The pool and the idle player of a screen before this one are released before they are
		// replaced.
		if (sp != null)
		{
			sp.release();
		}
		// One stream at most, on the music stream; the last argument is the sample-rate quality,
		// passed as 0.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Loading is asynchronous, so a click pressed before the sample has finished loading plays
		// nothing.
		soundIDclick = sp.load(this, R.raw.click, 1);


		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (myPlayer != null)
		{
			myPlayer.release();
		}
		// A fresh idle player without a source keeps myPlayer non-null for the first RelMP call.
		// RelMP dereferences it directly and does not catch a null.
		myPlayer = new MediaPlayer();
		myPlayer.setLooping(true);


		// Tapping the background alternates between the two states: the first tap hides the status
		// and navigation bars, the next shows them, because hideSystemUI sets buttonsOnOff to 1
		// and the other branch sets it back to 0.
		layout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(buttonsOnOff == 0)
				{
					hideSystemUI();
				}
				else if(buttonsOnOff == 1)
				{
					showSystemUI();
					buttonsOnOff = 0;
				}
			}
		});

		les.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// All six icon listeners follow the same order. They play the click, stop any
				// playing loop, then either start this icon's loop or turn everything off, and
				// finally retint all six icons.
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				// Stopping first ensures another icon's loop has ended before this one starts.
				// RelMP also sets the stopped player to null, which the null check below relies
				// on.
				RelMP();

				if (onOfS1 == 0) 
				{
					// An idle player left from before (RelMP keeps it) is released before it is
					// replaced.
					if (myPlayer != null)
					{
						myPlayer.release();
					}
					// create() returns a player that is already prepared, so start() can follow
					// directly.
					myPlayer = MediaPlayer.create(MainActivity.this, R.raw.yaar);
					myPlayer.setVolume(0.9f, 0.9f);
					myPlayer.setLooping(true);
					myPlayer.start();

					// Setting only this icon's flag is what sends a second tap on it into the off
					// branch. Tapping another icon clears this flag again.
					onOfS1 = 1;
					onOfS2 = 0; 
					onOfS3 = 0; 
					onOfS4 = 0;
					onOfS5 = 0;
					onOfS6 = 0;

					// Opaque blue under MULTIPLY keeps only the icon's blue channel, marking the
					// active sound. White multiplies by 1 and leaves the other icons unchanged.
					les.setColorFilter(0xFF0000FF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

				}
				else if (onOfS1 == 1) 
				{
					myPlayer = new MediaPlayer();

					// RelMP only releases a player that is playing, so the fresh unprepared player
					// from the line above is left as is, until the next sound replaces it.
					RelMP();

					onOfS1 = 0;
					onOfS2 = 0;
					onOfS3 = 0;
					onOfS4 = 0;
					onOfS5 = 0;
					onOfS6 = 0;

					les.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);		
				}
			}
		});

		djungli.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				// For example, with the first icon's loop playing, a tap here makes RelMP stop and
				// null that player. onOfS2 is still 0, so this icon's loop starts and onOfS1
				// returns to 0.
				RelMP();
				if (onOfS2 == 0) 
				{
					if (myPlayer != null)
					{
						myPlayer.release();
					}
					// Same sequence as the first icon, with this icon's own raw resource and
					// onOfS2 as the only flag set.
					myPlayer = MediaPlayer.create(MainActivity.this, R.raw.djungel);
					myPlayer.setVolume(0.9f, 0.9f);
					myPlayer.setLooping(true);
					myPlayer.start();

					onOfS1 = 0;
					onOfS2 = 1; 
					onOfS3 = 0; 
					onOfS4 = 0;
					onOfS5 = 0;
					onOfS6 = 0;

					les.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFF0000FF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				} 
				else if (onOfS2 == 1) 
				{
					// Nothing needs stopping in this branch: RelMP at the top has already stopped
					// this icon's loop and cleared the reference, and this idle player takes its
					// place.
					myPlayer = new MediaPlayer();

					RelMP();

					onOfS1 = 0;
					onOfS2 = 0;  
					onOfS3 = 0;
					onOfS4 = 0;
					onOfS5 = 0;
					onOfS6 = 0;


					les.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				}
			}
		});

		more.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				RelMP();

				if (onOfS3 == 0) 
				{
					if (myPlayer != null)
					{
						myPlayer.release();
					}
					// Third icon: same sequence, with its own raw resource and onOfS3.
					myPlayer = MediaPlayer.create(MainActivity.this, R.raw.yam);
					myPlayer.setVolume(0.9f, 0.9f);
					myPlayer.setLooping(true);
					myPlayer.start();

					onOfS1 = 0;
					onOfS2 = 0; 
					onOfS3 = 1; 
					onOfS4 = 0;
					onOfS5 = 0;
					onOfS6 = 0;

					les.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFF0000FF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				} 
				else if (onOfS3 == 1) 
				{
					myPlayer = new MediaPlayer();

					RelMP();

					onOfS1 = 0;
					onOfS2 = 0;
					onOfS3 = 0;
					onOfS4 = 0;
					onOfS5 = 0;
					onOfS6 = 0;


					les.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				}
			}
		});

		reka.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				RelMP();
				if (onOfS4 == 0) 
				{
					if (myPlayer != null)
					{
						myPlayer.release();
					}
					// Fourth icon: same sequence, with its own raw resource and onOfS4.
					myPlayer = MediaPlayer.create(MainActivity.this, R.raw.nahal);
					myPlayer.setVolume(0.9f, 0.9f);
					myPlayer.setLooping(true);
					myPlayer.start();

					onOfS1 = 0;
					onOfS2 = 0; 
					onOfS3 = 0; 
					onOfS4 = 1;
					onOfS5 = 0;
					onOfS6 = 0;

					les.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFF0000FF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				} 
				else if (onOfS4 == 1) 
				{
					myPlayer = new MediaPlayer();

					RelMP();

					onOfS1 = 0;
					onOfS2 = 0;
					onOfS3 = 0;
					onOfS4 = 0;
					onOfS5 = 0;
					onOfS6 = 0;

					les.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				}
			}
		});

		dojd.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				RelMP();
				if (onOfS5 == 0) 
				{
					if (myPlayer != null)
					{
						myPlayer.release();
					}
					// Fifth icon: same sequence, with its own raw resource and onOfS5.
					myPlayer = MediaPlayer.create(MainActivity.this, R.raw.geshem);
					myPlayer.setVolume(0.9f, 0.9f);
					myPlayer.setLooping(true);
					myPlayer.start();

					onOfS1 = 0;
					onOfS2 = 0; 
					onOfS3 = 0; 
					onOfS4 = 0;
					onOfS5 = 1;
					onOfS6 = 0;

					les.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFF0000FF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				} 
				else if (onOfS5 == 1) 
				{
					myPlayer = new MediaPlayer();

					RelMP();

					onOfS1 = 0;
					onOfS2 = 0;
					onOfS3 = 0;
					onOfS4 = 0;
					onOfS5 = 0;
					onOfS6 = 0;

					les.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				}
			}
		});

		ogon.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				RelMP();
				if (onOfS6 == 0) 
				{
					if (myPlayer != null)
					{
						myPlayer.release();
					}
					// Sixth icon: same sequence, with its own raw resource and onOfS6.
					myPlayer = MediaPlayer.create(MainActivity.this, R.raw.esh);
					myPlayer.setVolume(0.9f, 0.9f);
					myPlayer.setLooping(true);
					myPlayer.start();

					onOfS1 = 0;
					onOfS2 = 0; 
					onOfS3 = 0; 
					onOfS4 = 0;
					onOfS5 = 0;
					onOfS6 = 1;

					les.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFF0000FF, PorterDuff.Mode.MULTIPLY);

				} 
				else if (onOfS6 == 1) 
				{
					myPlayer = new MediaPlayer();

					RelMP();

					onOfS1 = 0;
					onOfS2 = 0;
					onOfS3 = 0;
					onOfS4 = 0;
					onOfS5 = 0;
					onOfS6 = 0;

					les.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					djungli.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					more.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					reka.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					dojd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
					ogon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				}
			}
		});

		btnPurple.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				

				// Changing the source makes VideoView prepare it again. start marks it to play
				// once it is ready, and onPrepared then loops it and sets its volume to 0 as
				// before.
				mVideoView.setVideoURI(Uri.parse("android.resource://"
						+ getPackageName() + "/" + R.raw.purple));
				
				
				if (pos == 0) {
					mVideoView.start();
				} else {
					mVideoView.start();
				}
			}
		});

		btnGreen.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);
					
					// Same swap as the purple button, back to the video loaded at startup.
					mVideoView.setVideoURI(Uri.parse("android.resource://"
							+ getPackageName() + "/" + R.raw.green));
					
					if (pos == 0) {
						mVideoView.start();
					} else {
						mVideoView.start();
					}
			}
		});

		btnRed.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);
						
						// Same swap as the purple button, with the third video.
						mVideoView.setVideoURI(Uri.parse("android.resource://"
								+ getPackageName() + "/" + R.raw.red));
						
						if (pos == 0) {
							mVideoView.start();
						} else {
							mVideoView.start();
						}
			}
		});
		// This first timer is created but not started. It gives the timer choices and onDestroy a
		// non-null instance to cancel.
		Timer = new CountDownTimer(timerSetTo, 1000) 
		{
			// Ticks do nothing; only the end of the countdown has an effect.
			public void onTick(long millisUntilFinished)
			{

			}


			// At the end the loop and video stop, the endless length is restored, and
			// finishAffinity closes this activity together with the activities below it in the
			// task that share its affinity.
			public void onFinish() 
			{
				Timer.cancel();

				RelMP();
				mVideoView.stopPlayback();
				timerSetTo = 40000000;
				timerOn = 0;

				finishAffinity();
			}
			
		};

		// The timer dialog is built once and reused on every tap of the timer icon, so the tint on
		// the last choice is still there the next time it opens.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.timer_dialog);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);



		final ImageView imageViewInfinitive = dialog.findViewById(R.id.imageViewInfinitive);
		final ImageView imageViewMin20 = dialog.findViewById(R.id.imageViewMin20);
		final ImageView imageViewMin40 = dialog.findViewById(R.id.imageViewMin40);
		final ImageView imageViewMin60 = dialog.findViewById(R.id.imageViewMin60);
		final ImageView imageViewMin90 = dialog.findViewById(R.id.imageViewMin90);




		btn_timer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				dialog.show();
			}
		});




		// The endless choice is still a real countdown of 40000000 ms, about 11.1 hours, after
		// which the app closes just as with the other choices.
		imageViewInfinitive.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);


				imageViewMin90.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin60.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin40.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin20.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				// Yellow marks the chosen entry; the other four are reset to white. Each choice
				// listener repeats this with its own entry.
				imageViewInfinitive.setColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY);


				dialog.dismiss();
				timerSetTo = 40000000;
				// The old countdown is cancelled before it is replaced. Otherwise it would keep
				// running and still close the app at its original time.
				Timer.cancel();
				Timer = null;
				Timer = new CountDownTimer(timerSetTo, 1000) 
				{
					public void onTick(long millisUntilFinished) 
					{

					}


					public void onFinish() 
					{
						Timer.cancel();

						RelMP();
						mVideoView.stopPlayback();
						timerSetTo = 40000000;
						timerOn = 0;

						finishAffinity();
					}
				};

				// Counting starts only here, so the chosen length runs from the moment of the tap.
				Timer.start();
			}
		});



		imageViewMin20.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				imageViewMin90.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin60.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin40.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin20.setColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY);
				imageViewInfinitive.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

				// 20 minutes: 20 × 60 × 1000 = 1200000 ms.
				timerSetTo = 1200000;
				// timerOn is 1 while a finite choice is counting; onFinish sets it back to 0.
				timerOn = 1;

				dialog.dismiss();
				Timer.cancel();
				Timer = null;
				Timer = new CountDownTimer(timerSetTo, 1000) 
				{
					public void onTick(long millisUntilFinished) 
					{

					}


					public void onFinish() 
					{
						Timer.cancel();

						RelMP();
						mVideoView.stopPlayback();
						timerSetTo = 40000000;
						timerOn = 0;

						finishAffinity();
					}
				};

				Timer.start();
			}
		});

		imageViewMin40.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				imageViewMin90.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin60.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin40.setColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY);
				imageViewMin20.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewInfinitive.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

				// 40 minutes: 40 × 60 × 1000 = 2400000 ms.
				timerSetTo = 2400000;
				timerOn = 1;

				dialog.dismiss();
				Timer.cancel();
				Timer = null;
				Timer = new CountDownTimer(timerSetTo, 1000) 
				{
					public void onTick(long millisUntilFinished) 
					{

					}


					public void onFinish() 
					{
						Timer.cancel();

						RelMP();
						mVideoView.stopPlayback();
						timerSetTo = 40000000;
						timerOn = 0;

						finishAffinity();
					}
				};

				Timer.start();
			}
		});

		imageViewMin60.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				imageViewMin90.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin60.setColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY);
				imageViewMin40.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin20.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewInfinitive.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

				// 60 minutes: 60 × 60 × 1000 = 3600000 ms.
				timerSetTo = 3600000;
				timerOn = 1;

				dialog.dismiss();
				Timer.cancel();
				Timer = null;
				Timer = new CountDownTimer(timerSetTo, 1000) 
				{
					public void onTick(long millisUntilFinished) 
					{

					}


					public void onFinish() 
					{
						Timer.cancel();

						RelMP();
						mVideoView.stopPlayback();
						timerSetTo = 40000000;
						timerOn = 0;

						finishAffinity();
					}
				};

				Timer.start();
			}
		});


		imageViewMin90.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				imageViewMin90.setColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY);
				imageViewMin60.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin40.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewMin20.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				imageViewInfinitive.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

				// 90 minutes: 90 × 60 × 1000 = 5400000 ms.
				timerSetTo = 5400000;
				timerOn = 1;

				dialog.dismiss();
				Timer.cancel();
				Timer = null;
				Timer = new CountDownTimer(timerSetTo, 1000) 
				{
					public void onTick(long millisUntilFinished) 
					{

					}


					public void onFinish() 
					{
						Timer.cancel();

						RelMP();
						mVideoView.stopPlayback();
						timerSetTo = 40000000;
						timerOn = 0;

						finishAffinity();
					}
				};

				Timer.start();
			}
		});

	}


	/**
	 * The back key never leaves the screen directly. Each press builds a new menu dialog, and
	 * setCancelable(false) means it can only be closed through one of its five buttons.
	 */
	public void onBackPressed()
	{
		final Dialog dialogVihoda = new Dialog(this);
		dialogVihoda.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogVihoda.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogVihoda.setContentView(R.layout.vihoda_dialog);
		dialogVihoda.setCancelable(false);

		ImageView imageView_Rate = dialogVihoda.findViewById(R.id.imageView_Rate);
		ImageView imageView_Exit = dialogVihoda.findViewById(R.id.imageView_Exit);
		ImageView imageView_Cancel = dialogVihoda.findViewById(R.id.imageView_Cancel);
		ImageView imageViewPrivacyPolicy = dialogVihoda.findViewById(R.id.imageViewPP);
		ImageView imageViewDataPrivacy = dialogVihoda.findViewById(R.id.imageViewData);
		


		imageViewPrivacyPolicy.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				try {
					// Opens the policy page in whichever app handles web addresses.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/")));

				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/")));
				}

			}
		});

		// Stops sound and video, starts Splash, and sets three values to 0 through Splash's static
		// editor before this screen finishes. Both activities run on the main thread, so the
		// commit completes before Splash can be created. Splash must already have set its editor
		// earlier in this process.
		imageViewDataPrivacy.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				
				RelMP();
				mVideoView.stopPlayback();
				
				dialogVihoda.dismiss();

				Intent intent = new Intent(getApplicationContext(), Splash.class);
				startActivity(intent);

				Splash.ed.putInt("Agreement", 0);
				Splash.ed.putInt("Personalized", 0);
				Splash.ed.putInt("NonPersonalized", 0);
				Splash.ed.commit();

				finish();
			}
		});

		// Same store-then-web fallback as the rating dialog, except that rated is not stored here.
		imageView_Rate.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.app.greenlava")));

				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.app.greenlava")));
				}

			}
		});

		imageView_Exit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				// The loop and video are stopped before the task closes, so no sound outlives the
				// screen.
				RelMP();
				mVideoView.stopPlayback();
				
				dialogVihoda.cancel();
				finishAffinity();
			}
		});

		imageView_Cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				MainActivity.sp.play(MainActivity.soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				// Closes only the menu; the sound and video keep playing.
				dialogVihoda.cancel();
			}
		});       
		dialogVihoda.show();
	}


	/**
	 * Stops and frees the shared player only while it is playing, then sets it to null, so callers
	 * must assign a new player before the next call. On an idle or unprepared player it does
	 * nothing. An IllegalStateException, such as isPlaying throws on a released player, is
	 * ignored, but a null myPlayer is not caught.
	 */
	public void RelMP()
	{
		try
		{
			if(myPlayer.isPlaying())
			{
				myPlayer.stop();
				myPlayer.reset();
				myPlayer.release();
				myPlayer = null;
			}
		}
		catch (IllegalStateException e)
		{

		}
	}

	/**
	 * Only forwards to the default handling; system bar visibility changes only through the layout
	 * tap.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * IMMERSIVE keeps the bars hidden while the user interacts until they swipe from an edge. The
	 * three LAYOUT flags lay the content out as if the bars were absent, so it does not shift when
	 * they come back.
	 */
	private void hideSystemUI() 
	{
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_FULLSCREEN
				| 
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
				|
				View.SYSTEM_UI_FLAG_IMMERSIVE 
				|                   
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
				| 
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
				|
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		buttonsOnOff = 1;

	}

	private void showSystemUI() 
	{
		// Keeping only LAYOUT_FULLSCREEN clears the hide and immersive flags that hideSystemUI
		// set.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		buttonsOnOff = 0;
	}


	/**
	 * Runs when this stopped screen returns to the front. Sound and video stop, Splash is started,
	 * and this instance finishes, so the app comes back in through Splash.
	 */
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		RelMP();
		mVideoView.stopPlayback();

		// restart the activity here
		Intent intent = new Intent(getApplicationContext(), Splash.class);
		startActivity(intent);
		finish();
	}

	/**
	 * A finished screen's sleep timer is cancelled, so it cannot stop the sound of the screen that
	 * replaces it or close the app.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Timer.cancel();
	}

}
