/*
 * Lets the user pick a country, band and cup, and returns the chosen size as a result when Back is
 * pressed. onCreate builds a band and cup adapter pair for each of four countries and sets up four
 * fading text switchers. The same spinner listener instance is attached to all three spinners. On
 * the first resume, the launch extras pick the current adapter pair and look up the saved band and
 * cup rows. onKeyDown later reads that shared state (countryIndex, currentBandAdapter,
 * currentCupAdapter, savedBandIndex, savedCupIndex) to build the result bundle.
 */
package com.allaro.breastimate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.Leadbolt.AdController;

public class ConversionTableActivity extends Activity implements
		ViewSwitcher.ViewFactory {
	/**
	 * Each switcher shows the size for one region, and makeView supplies its text views.
	 */
	TextSwitcher usaSizeSwitcher, ukSizeSwitcher, euSizeSwitcher,
			auNzSizeSwitcher;
	private Spinner countrySpinner;
	Spinner bandSpinner, cupSpinner;
	private ArrayAdapter countryAdapter;
	ArrayAdapter usaBandAdapter, ukBandAdapter, euBandAdapter,
			auNzBandAdapter;
	ArrayAdapter usaCupAdapter, ukCupAdapter, euCupAdapter,
			auNzCupAdapter;
	ArrayAdapter currentBandAdapter, currentCupAdapter;
	/**
	 * Set from the launch extras in onResume; the default of 0 selects the first row when a lookup
	 * finds no match.
	 */
	int savedBandIndex, savedCupIndex, countryIndex;
	private int bandIndex, cupIndex;
	private boolean restored = false;
	private AdController adController;

	/**
	 * setFactory calls this to build both children of a ViewSwitcher, so every switcher gets 36 sp
	 * text aligned top and center.
	 */
	@Override
	public View makeView() {

		TextView tv = new TextView(this);
		tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		tv.setTextSize(36);
		return tv;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.menu_conversion);
		setContentView(R.layout.convtab_layout);

		usaSizeSwitcher = (TextSwitcher) findViewById(R.id.usa_size_TextSwitcher);
		usaSizeSwitcher.setFactory(this);

		ukSizeSwitcher = (TextSwitcher) findViewById(R.id.uk_size_TextSwitcher);
		ukSizeSwitcher.setFactory(this);

		euSizeSwitcher = (TextSwitcher) findViewById(R.id.eu_size_TextSwitcher);
		euSizeSwitcher.setFactory(this);

		auNzSizeSwitcher = (TextSwitcher) findViewById(R.id.au_nz_size_TextSwitcher);
		auNzSizeSwitcher.setFactory(this);

		// A single fade-in and a single fade-out Animation instance are shared by all four
		// switchers.
		Animation in = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);

		usaSizeSwitcher.setInAnimation(in);
		usaSizeSwitcher.setOutAnimation(out);

		ukSizeSwitcher.setInAnimation(in);
		ukSizeSwitcher.setOutAnimation(out);

		euSizeSwitcher.setInAnimation(in);
		euSizeSwitcher.setOutAnimation(out);

		auNzSizeSwitcher.setInAnimation(in);
		auNzSizeSwitcher.setOutAnimation(out);

		
		// The USA and UK band adapters load the same array resource but are separate objects, so
		// each country has its own adapter pair for onResume to select.
		usaBandAdapter = ArrayAdapter.createFromResource(
				this, R.array.usa_uk_band_array,
				android.R.layout.simple_spinner_item);
		usaBandAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		
		usaCupAdapter = ArrayAdapter.createFromResource(this,
				R.array.usa_cup_array, android.R.layout.simple_spinner_item);
		usaCupAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		ukBandAdapter = ArrayAdapter.createFromResource(
				this, R.array.usa_uk_band_array,
				android.R.layout.simple_spinner_item);
		ukBandAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		ukCupAdapter = ArrayAdapter.createFromResource(this,
				R.array.uk_cup_array, android.R.layout.simple_spinner_item);
		ukCupAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		euBandAdapter = ArrayAdapter.createFromResource(
				this, R.array.eu_band_array,
				android.R.layout.simple_spinner_item);
		euBandAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		euCupAdapter = ArrayAdapter.createFromResource(this,
				R.array.eu_cup_array, android.R.layout.simple_spinner_item);
		euCupAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		auNzBandAdapter = ArrayAdapter.createFromResource(
				this, R.array.au_nz_band_array,
				android.R.layout.simple_spinner_item);
		auNzBandAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		
		auNzCupAdapter = ArrayAdapter.createFromResource(this,
				R.array.au_nz_cup_array, android.R.layout.simple_spinner_item);
		auNzCupAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		

		countrySpinner = (Spinner) this
				.findViewById(R.id.country_spinner);

		countryAdapter = ArrayAdapter.createFromResource(
				this, R.array.country_array,
				android.R.layout.simple_spinner_item);
		countryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Because one instance serves the country, band and cup spinners, any per-spinner handling
		// has to rely on the AdapterView passed to each callback.
		AdapterView.OnItemSelectedListener spinnerListener = new ConversionSpinnerListener(this);

		countrySpinner.setAdapter(countryAdapter);
		countrySpinner.setOnItemSelectedListener(spinnerListener);

		bandSpinner = (Spinner) this
				.findViewById(R.id.band_spinner);
		// The band and cup spinners start on the USA adapters. onResume changes currentBandAdapter
		// and currentCupAdapter, not the adapters these spinners show.
		bandSpinner.setAdapter(usaBandAdapter);
		bandSpinner.setOnItemSelectedListener(spinnerListener);

		cupSpinner = (Spinner) this
				.findViewById(R.id.cup_spinner);
		cupSpinner.setAdapter(usaCupAdapter);
		cupSpinner.setOnItemSelectedListener(spinnerListener);
		
		Button dwnld = (Button) findViewById(R.id.download);
		dwnld.setOnClickListener(new DownloadClickListener(this));
		
		// The ad is loaded at the end of onCreate and released in onDestroy before the superclass
		// call.
		adController = new AdController(this, "YOUR_LEADBOLT_SECTION_ID");
		adController.setAsynchTask(true);    
	     adController.loadAd();
	}
	
	@Override
	public void onDestroy() {
		adController.destroyAd();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back is consumed here and never reaches the default handler. The result reads
		// currentBandAdapter and currentCupAdapter at the picked rows, savedBandIndex and
		// savedCupIndex. For example, band "32" and cup "D" give "newresult" = country item +
		// " Bra Size: 32D".
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent();

			Bundle bundle = new Bundle();
			bundle.putInt("country", countryIndex);
			bundle.putString("band", currentBandAdapter
					.getItem(savedBandIndex).toString());
			bundle.putString("cup", currentCupAdapter
					.getItem(savedCupIndex).toString());
			bundle.putString("newresult",
					countryAdapter.getItem(countryIndex)
							.toString()
							+ " Bra Size: "
							+ currentBandAdapter
									.getItem(savedBandIndex).toString()
							+ currentCupAdapter
									.getItem(savedCupIndex).toString());
			mIntent.putExtras(bundle);
			this.setResult(RESULT_OK, mIntent);
			this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, msg);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The restored flag limits this block to the first resume, so returning to the activity
		// later does not reset the choices to the launch extras. The flag is set even when no band
		// or cup matches.
		if (!restored
				&& this.getIntent().getExtras()
						.containsKey("country")) {
			int loadedCountryIndex = this.getIntent().getExtras()
					.getInt("country");

			countrySpinner.setSelection(loadedCountryIndex);
			// Indexes 0 to 3 pick the USA, UK, EU or AU/NZ adapters. Any other value keeps the
			// previous pair, which is still null on the first pass.
			if (loadedCountryIndex == 0) {
				currentBandAdapter = usaBandAdapter;
				currentCupAdapter = usaCupAdapter;
			} else if (loadedCountryIndex == 1) {
				currentBandAdapter = ukBandAdapter;
				currentCupAdapter = ukCupAdapter;
			} else if (loadedCountryIndex == 2) {
				currentBandAdapter = euBandAdapter;
				currentCupAdapter = euCupAdapter;
			} else if (loadedCountryIndex == 3) {
				currentBandAdapter = auNzBandAdapter;
				currentCupAdapter = auNzCupAdapter;
			}
			countryIndex = loadedCountryIndex;

			// Linear search where the first equal item wins. For example, band "32" found at row i
			// sets savedBandIndex and bandIndex to i; if no row equals it, both keep their earlier
			// value, 0 at first.
			if (this.getIntent().getExtras().containsKey("band")) {
				String loadedBand = this.getIntent().getExtras()
						.getString("band");
				for (int i = 0; i < currentBandAdapter.getCount(); i++) {
					if (currentBandAdapter.getItem(i)
							.equals(loadedBand)) {
						savedBandIndex = i;
						bandIndex = i;
						break;
					}
				}
			}

			// Same lookup for the cup, in the cup adapter of the chosen country.
			if (this.getIntent().getExtras().containsKey("cup")) {
				String loadedCup = this.getIntent().getExtras()
						.getString("cup");
				for (int i = 0; i < currentCupAdapter.getCount(); i++) {
					if (currentCupAdapter.getItem(i)
							.equals(loadedCup)) {
						savedCupIndex = i;
						cupIndex = i;
						break;
					}
				}
			}
			restored = true;
		}
	}
}
