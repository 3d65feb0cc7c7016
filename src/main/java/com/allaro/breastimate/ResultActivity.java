/*
 * Shows a size result and an optional image, and offers sharing and a size conversion table.
 * onCreate reads the country, band, cup, sample, result and Bitmap extras from the launching
 * intent, keeping the field defaults for any that are missing. The convert button opens the table
 * with request code 4. onActivityResult then takes back a new result text and updated country,
 * band and cup values, so the next conversion starts from the last ones. The share listener reads
 * shareButton and outputDir from this activity.
 */
package com.allaro.breastimate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.File;

public class ResultActivity extends Activity implements ViewSwitcher.ViewFactory
{
	Button shareButton;
	/**
	 * Directory on external storage where ShareButtonClickListener writes its screenshot file.
	 */
	File outputDir = new File(Environment.getExternalStorageDirectory() + "//Breastimate//");

	private Button convertButton;

	/**
	 * These defaults hold when the launching intent lacks the matching extras. They are sent to
	 * the conversion table and replaced by its reply.
	 */
	int countryIndex = 0;
	String bandSize = "32";
	String cupSize = "AA";

	public TextSwitcher resultSwitcher;

	/**
	 * Builds the two text views that the result switcher fades between. Both use 36sp text
	 * centered at the top, so the old and new results look alike.
	 */
	public View makeView() 
	{
		TextView t = new TextView(this);
		t.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		t.setTextSize(36);
		return t;
	}

	/**
	 * Taken from the "sample" extra. When true, the share button is disabled.
	 */
	private boolean sample;

	// Pull result from Activity return bundle
	protected void onActivityResult(int requestCode,
			int resultCode,
			Intent data)
	{
		// Only replies to request code 4, the table opened by the convert button, are read. Each
		// key present in the reply replaces the current value.
		if (requestCode==4)
		{
			if (data.getExtras().containsKey("newresult"))
			{
				String result = data.getExtras().getString("newresult");
				resultSwitcher.setText(result);
			}
			if (data.getExtras().containsKey("country"))
				countryIndex = data.getExtras().getInt("country");
			if (data.getExtras().containsKey("band"))
				bandSize = data.getExtras().getString("band");
			if (data.getExtras().containsKey("cup"))
				cupSize = data.getExtras().getString("cup");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.result_layout);

		// Every extra is optional. A missing key keeps the field default, for example band "32"
		// and cup "AA".
		if (getIntent().getExtras().containsKey("country"))
			countryIndex = getIntent().getExtras().getInt("country");
		if (getIntent().getExtras().containsKey("band"))
			bandSize = getIntent().getExtras().getString("band");
		if (getIntent().getExtras().containsKey("cup"))
			cupSize = getIntent().getExtras().getString("cup");
		if (getIntent().getExtras().containsKey("sample"))
			sample = getIntent().getExtras().getBoolean("sample");
		
		// The factory has to be set before any setText call, because the switcher builds its two
		// views from makeView.
		resultSwitcher = (TextSwitcher) findViewById(R.id.resultswitcher);
		resultSwitcher.setFactory(this);
		Animation in = AnimationUtils.loadAnimation(this,android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(this,android.R.anim.fade_out);

		resultSwitcher.setInAnimation(in);
		resultSwitcher.setOutAnimation(out);

		if (getIntent().getExtras().containsKey("result"))
		{
			String result = getIntent().getExtras().getString("result");
			resultSwitcher.setText(result);
		}

		// The "Bitmap" extra holds a URI string, not a bitmap, and the image view loads that URI
		// directly.
		if (getIntent().getExtras().containsKey("Bitmap"))
		{
			Uri url = Uri.parse(getIntent().getExtras().getString("Bitmap"));
			ImageView imageView = (ImageView)findViewById(R.id.resultImage);
			imageView.setImageURI(url);
		}

		// The share listener is attached in every case. In sample mode the button is then
		// disabled, so it exists but cannot be clicked.
		shareButton = (Button) findViewById(R.id.shareButton);
		shareButton.setOnClickListener(new ShareButtonClickListener(this));
		// don't save or share if we are sampling
		if (sample)
			shareButton.setEnabled(false);

		// open the size conversion table
		convertButton = (Button) findViewById(R.id.convertButton);
		convertButton.setOnClickListener(new ConvertButtonClickListener(this));
	}
}
