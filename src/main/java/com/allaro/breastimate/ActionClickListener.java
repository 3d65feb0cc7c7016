package com.allaro.breastimate;

import android.view.View;

/////////////////////////
final class ActionClickListener implements View.OnClickListener
{
	final BreastimateActivity b;

	ActionClickListener(BreastimateActivity parent)
	{
		b = parent;
	}

	public final void onClick(View v)
	{
		// Forwards the click to startConversionTable on the parent activity.
		b.startConversionTable();
	}
}
