/*
 * Click handler that ignores which view was clicked and calls startConversionTable on the home
 * activity.
 */
package com.allaro.breastimate;

import android.view.View;

/////////////////////////
final class ActionClickListener implements View.OnClickListener
{
	final BreastimateActivity home;

	ActionClickListener(BreastimateActivity parent)
	{
		home = parent;
	}

	public final void onClick(View v)
	{
		home.startConversionTable();
	}
}
