package com.allaro.breastimate;

import android.view.View;

/////////////////////////
final class ShowDialogClickListener implements View.OnClickListener
{
	final BreastimateActivity b;

	ShowDialogClickListener(BreastimateActivity parent)
	{
		b = parent;
	}

	public final void onClick(View v)
	{
		// Shows the parent's dialog, which must be built before any click.
		b.dialog.show();
	}
}
