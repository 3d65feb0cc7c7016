/*
 * Opens the conversion table from the result screen. It passes the result's country index, band
 * and cup under "country", "band" and "cup", and starts the table with request code 4, the only
 * code ResultActivity.onActivityResult reads.
 */
package com.allaro.breastimate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/////////////////////////
final class ConvertButtonClickListener implements View.OnClickListener
{
	final ResultActivity result;

	ConvertButtonClickListener(ResultActivity parent)
	{
		result = parent;
	}

	public final void onClick(View v)
	{
		Intent intent = new Intent(result, ConversionTableActivity.class);
		Bundle b = new Bundle();

		b.putInt("country", result.countryIndex); 
		b.putString("band", result.bandSize); 
		b.putString("cup", result.cupSize); 

		intent.putExtras(b);

		result.startActivityForResult(intent, 4);
	}
}
