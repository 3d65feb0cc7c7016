package com.allaro.breastimate;

import android.view.View;
import android.widget.AdapterView;

// Spinner Events
public final class ConversionSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ConversionTableActivity o;
	
	public ConversionSpinnerListener(ConversionTableActivity parent) {
		o = parent;
	}
   @Override
public final void onItemSelected(AdapterView<?> parent,
       View v, int pos, long id) {
	   // Positions 0 to 3 select the USA, UK, EU and AU/NZ adapters. Any other position leaves the
	   // adapters unchanged but still becomes countryIndex.
	   if (parent.getId() == R.id.country_spinner)
	   {
		   if (pos == 0)
		   {
			   o.bandSpinner.setAdapter(o.usaBandAdapter);
			   o.cupSpinner.setAdapter(o.usaCupAdapter);
		   }
		   else if (pos == 1)
		   {
			   o.bandSpinner.setAdapter(o.ukBandAdapter);
			   o.cupSpinner.setAdapter(o.ukCupAdapter);
		   }
		   else if (pos == 2)
		   {
			   o.bandSpinner.setAdapter(o.euBandAdapter);
			   o.cupSpinner.setAdapter(o.euCupAdapter);
		   }
		   else if (pos == 3)
		   {
			   o.bandSpinner.setAdapter(o.auNzBandAdapter);
			   o.cupSpinner.setAdapter(o.auNzCupAdapter);
		   }

		   if (pos == 0)
		   {
			   o.currentBandAdapter = o.usaBandAdapter;
			   o.currentCupAdapter = o.usaCupAdapter;
		   }
		   else if (pos == 1)
		   {
			   o.currentBandAdapter = o.ukBandAdapter;
			   o.currentCupAdapter = o.ukCupAdapter;
		   }
		   else if (pos == 2)
		   {
			   o.currentBandAdapter = o.euBandAdapter;
			   o.currentCupAdapter = o.euCupAdapter;
		   }
		   else if (pos == 3)
		   {
			   o.currentBandAdapter = o.auNzBandAdapter;
			   o.currentCupAdapter = o.auNzCupAdapter;
		   }

		   // setAdapter resets the selection, so the saved rows are reapplied and the same row
		   // survives a country change.
		   o.bandSpinner.setSelection(o.savedBandIndex);
		   o.cupSpinner.setSelection(o.savedCupIndex);
		   o.countryIndex = pos;
	   }
	   else if (parent.getId() == R.id.band_spinner)
	   {
		   o.savedBandIndex = pos;
		   // One band position indexes all four band lists, so those lists must line up row by row
		   // and be the same length. The text is band then cup, e.g. "34" plus "B" gives "34B".
		   o.usaSizeSwitcher.setText(o.usaBandAdapter.getItem(pos).toString() + o.usaCupAdapter.getItem(o.cupSpinner.getSelectedItemPosition()));
		   o.ukSizeSwitcher.setText(o.ukBandAdapter.getItem(pos).toString() + o.ukCupAdapter.getItem(o.cupSpinner.getSelectedItemPosition()));
		   o.euSizeSwitcher.setText(o.euBandAdapter.getItem(pos).toString() + o.euCupAdapter.getItem(o.cupSpinner.getSelectedItemPosition()));
		   o.auNzSizeSwitcher.setText(o.auNzBandAdapter.getItem(pos).toString() + o.auNzCupAdapter.getItem(o.cupSpinner.getSelectedItemPosition()));
	   }
	   else if (parent.getId() == R.id.cup_spinner)
	   {
		   o.savedCupIndex = pos;
		   // Mirrors the band case, and the cup lists must likewise line up by position across all
		   // four countries.
		   o.usaSizeSwitcher.setText(o.usaBandAdapter.getItem(o.bandSpinner.getSelectedItemPosition()) + o.usaCupAdapter.getItem(pos).toString());
		   o.ukSizeSwitcher.setText(o.ukBandAdapter.getItem(o.bandSpinner.getSelectedItemPosition()) + o.ukCupAdapter.getItem(pos).toString());
		   o.euSizeSwitcher.setText(o.euBandAdapter.getItem(o.bandSpinner.getSelectedItemPosition()) + o.euCupAdapter.getItem(pos).toString());
		   o.auNzSizeSwitcher.setText(o.auNzBandAdapter.getItem(o.bandSpinner.getSelectedItemPosition()) + o.auNzCupAdapter.getItem(pos).toString());
	   }
   }

   @Override
public final void onNothingSelected(AdapterView<?> parent) {
       // Do nothing.
   }
}
