/*
 * Makes the settings screen's country choice the default for new results.
 */
package com.allaro.breastimate;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

// Spinner Events
public final class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
	final SettingsActivity activity;

	public CountrySpinnerListener(SettingsActivity parent) {
		activity = parent;
	}
	public final void onItemSelected(AdapterView<?> parent,
			View v, int pos, long id) {
		// Each selection on the country spinner is written at once as the "defaultCountry"
		// position in "MyPrefsFile". Because a position is stored, its meaning depends on the
		// order of the country array.
		if (parent.getId() == R.id.country_spinner)
		{
			// store default for new results with a shared preference
			SharedPreferences settings = activity.getSharedPreferences("MyPrefsFile", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("defaultCountry", pos);
			editor.commit();            
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {}
}
