/*
 * Lets the user choose the default country for new results. onCreate fills the country spinner
 * from the country_array resource and attaches CountrySpinnerListener. It then selects the
 * position stored as "defaultCountry" in "MyPrefsFile", or 0 if nothing is stored. The listener
 * writes each selection back to the same key, so the stored positions depend on the array's order.
 */
package com.allaro.breastimate;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

////////////////////////////////////
// Edit default settings
////////////////////////////////////

public class SettingsActivity extends Activity {
	
	private Spinner countrySpinner;
	private ArrayAdapter<CharSequence> countryAdapter;

	// use default country until it's set
	public int defaultCountry = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        setTitle(R.string.menu_settings);
        
        countrySpinner = (Spinner) findViewById(R.id.country_spinner);
        countryAdapter = ArrayAdapter.createFromResource(this, R.array.country_array, android.R.layout.simple_spinner_item);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        // The listener is attached before the stored position is applied, so the selection event
        // that follows writes the same value back.
        CountrySpinnerListener countryListener = new CountrySpinnerListener(this);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(countryListener);
        
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
    	// The public field mirrors the stored value. A fresh install reads 0, which is the first
    	// country in the array.
    	defaultCountry = settings.getInt("defaultCountry", 0);
    	
    	countrySpinner.setSelection(defaultCountry); 
	}
}
