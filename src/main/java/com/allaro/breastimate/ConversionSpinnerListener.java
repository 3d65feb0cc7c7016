/*
 * Handles selections on the conversion table's country, band and cup spinners, telling them apart
 * by view id. Choosing a country swaps the band and cup spinners to that country's adapters,
 * records them as current, and reapplies the last band and cup positions. Choosing a band or cup
 * saves its position. It then rewrites all four country size switchers by joining the band label
 * and cup label found at the same positions in each country's adapters. The same index therefore
 * stands for the matching size in every country's list.
 */
package com.allaro.breastimate;

import android.view.View;
import android.widget.AdapterView;

// Spinner Events
public final class ConversionSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ConversionTableActivity table;
	
	public ConversionSpinnerListener(ConversionTableActivity parent) {
		table = parent;
	}
   @Override
public final void onItemSelected(AdapterView<?> parent,
       View v, int pos, long id) {
	   if (parent.getId() == R.id.country_spinner)
	   {
		   // Positions 0 to 3 select the USA, UK, EU and AU/NZ adapter pairs. Any other position
		   // leaves the adapters as they are, but still reapplies the saved indices and stores pos
		   // as countryIndex.
		   if (pos == 0)
		   {
			   table.bandSpinner.setAdapter(table.usaBandAdapter);
			   table.cupSpinner.setAdapter(table.usaCupAdapter);
		   }
		   else if (pos == 1)
		   {
			   table.bandSpinner.setAdapter(table.ukBandAdapter);
			   table.cupSpinner.setAdapter(table.ukCupAdapter);
		   }
		   else if (pos == 2)
		   {
			   table.bandSpinner.setAdapter(table.euBandAdapter);
			   table.cupSpinner.setAdapter(table.euCupAdapter);
		   }
		   else if (pos == 3)
		   {
			   table.bandSpinner.setAdapter(table.auNzBandAdapter);
			   table.cupSpinner.setAdapter(table.auNzCupAdapter);
		   }

		   if (pos == 0)
		   {
			   table.currentBandAdapter = table.usaBandAdapter;
			   table.currentCupAdapter = table.usaCupAdapter;
		   }
		   else if (pos == 1)
		   {
			   table.currentBandAdapter = table.ukBandAdapter;
			   table.currentCupAdapter = table.ukCupAdapter;
		   }
		   else if (pos == 2)
		   {
			   table.currentBandAdapter = table.euBandAdapter;
			   table.currentCupAdapter = table.euCupAdapter;
		   }
		   else if (pos == 3)
		   {
			   table.currentBandAdapter = table.auNzBandAdapter;
			   table.currentCupAdapter = table.auNzCupAdapter;
		   }

		   // Reapplying the saved indices keeps the same band and cup positions when the country
		   // changes. For example, band 3 and cup 1 stay at 3 and 1 in the new country's lists.
		   table.bandSpinner.setSelection(table.savedBandIndex);
		   table.cupSpinner.setSelection(table.savedCupIndex);
		   table.countryIndex = pos;
	   }
	   else if (parent.getId() == R.id.band_spinner)
	   {
		   // Saved so that a later country change can restore this band position.
		   table.savedBandIndex = pos;
		   // The cup index is read from the cup spinner while the band index is pos. For example,
		   // pos 2 with cup position 1 shows each country's band label at index 2 followed by its
		   // cup label at index 1.
		   table.usaSizeSwitcher.setText(table.usaBandAdapter.getItem(pos).toString() + table.usaCupAdapter.getItem(table.cupSpinner.getSelectedItemPosition()));
		   table.ukSizeSwitcher.setText(table.ukBandAdapter.getItem(pos).toString() + table.ukCupAdapter.getItem(table.cupSpinner.getSelectedItemPosition()));
		   table.euSizeSwitcher.setText(table.euBandAdapter.getItem(pos).toString() + table.euCupAdapter.getItem(table.cupSpinner.getSelectedItemPosition()));
		   table.auNzSizeSwitcher.setText(table.auNzBandAdapter.getItem(pos).toString() + table.auNzCupAdapter.getItem(table.cupSpinner.getSelectedItemPosition()));
	   }
	   else if (parent.getId() == R.id.cup_spinner)
	   {
		   // Mirrors the band branch: pos is the cup index and the band spinner supplies the band
		   // index. Both indices must exist in all eight adapters.
		   table.savedCupIndex = pos;
		   table.usaSizeSwitcher.setText(table.usaBandAdapter.getItem(table.bandSpinner.getSelectedItemPosition()) + table.usaCupAdapter.getItem(pos).toString());
		   table.ukSizeSwitcher.setText(table.ukBandAdapter.getItem(table.bandSpinner.getSelectedItemPosition()) + table.ukCupAdapter.getItem(pos).toString());
		   table.euSizeSwitcher.setText(table.euBandAdapter.getItem(table.bandSpinner.getSelectedItemPosition()) + table.euCupAdapter.getItem(pos).toString());
		   table.auNzSizeSwitcher.setText(table.auNzBandAdapter.getItem(table.bandSpinner.getSelectedItemPosition()) + table.auNzCupAdapter.getItem(pos).toString());
	   }
   }

   @Override
public final void onNothingSelected(AdapterView<?> parent) {
       // Do nothing.
   }
}
