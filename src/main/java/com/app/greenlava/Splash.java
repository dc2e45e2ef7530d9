/*
 * Shows a consent screen on first start, saves which of the two buttons was tapped, and hands off
 * to MainActivity. When "Agreement" is already 1, the screen is skipped and the app goes straight
 * on.
 */
package com.app.greenlava;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

public class Splash extends Activity 
{
	/**
	 * getPreferences names the file after the activity, so the tests open it as "Splash".
	 */
	public static SharedPreferences sPref;
	// MainActivity's data-privacy button resets the consent values through this editor.
	public static SharedPreferences.Editor ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		sPref = getPreferences(MODE_PRIVATE);
		ed = sPref.edit();

		// Consent already given: go straight on.
		if (sPref.getInt("Agreement", 0) == 1) 
		{
			openMain();
			return;
		}

		setContentView(R.layout.splash);
		findViewById(R.id.buttonPersonalized).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				agree("Personalized");
			}
		});
		findViewById(R.id.buttonNonPersonalized).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				agree("NonPersonalized");
			}
		});
	}

	private void agree(String choice)
	{
		// commit writes synchronously before leaving, so a relaunch sees the flag at once. The key
		// that was not chosen stays unset and reads as 0.
		ed.putInt("Agreement", 1);
		ed.putInt(choice, 1);
		ed.commit();
		openMain();
	}

	private void openMain()
	{
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
