/*
 * Click handler that ignores which view was clicked and calls startLoadEditor on the home
 * activity.
 */
package com.allaro.breastimate;

import android.view.View;

/////////////////////////
final class BreastimateFirstClickListener implements View.OnClickListener
{
	final BreastimateActivity home;

	BreastimateFirstClickListener(BreastimateActivity parent)
	{
		home = parent;
	}

	public final void onClick(View v)
	{
		home.startLoadEditor();
	}
}
