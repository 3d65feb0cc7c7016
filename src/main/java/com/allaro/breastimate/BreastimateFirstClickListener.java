package com.allaro.breastimate;

import android.view.View;

/////////////////////////
final class BreastimateFirstClickListener implements View.OnClickListener
{
	final BreastimateActivity b;

	BreastimateFirstClickListener(BreastimateActivity parent)
	{
		b = parent;
	}

	/**
	 * Forwards the click to startLoadEditor on the parent activity.
	 */
	public final void onClick(View v)
	{
		b.startLoadEditor();
	}
}
