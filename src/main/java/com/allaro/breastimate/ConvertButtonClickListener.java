package com.allaro.breastimate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/////////////////////////
final class ConvertButtonClickListener implements View.OnClickListener
{
	final ResultActivity r;

	ConvertButtonClickListener(ResultActivity parent)
	{
		r = parent;
	}

	public final void onClick(View v)
	{
		Intent intent = new Intent(r, ConversionTableActivity.class);
		Bundle b = new Bundle();

		b.putInt("country", r.countryIndex); 
		b.putString("band", r.bandSize); 
		b.putString("cup", r.cupSize); 

		intent.putExtras(b);

		// Request code 4 is what ResultActivity.onActivityResult checks before reading back the
		// country, band and cup.
		r.startActivityForResult(intent, 4);
	}
}
