/*
 * Click handler that shows the home activity's dialog. The dialog must already exist before any
 * click arrives.
 */
package com.allaro.breastimate;

import android.view.View;

/////////////////////////
final class ShowDialogClickListener implements View.OnClickListener
{
	final BreastimateActivity home;

	ShowDialogClickListener(BreastimateActivity parent)
	{
		home = parent;
	}

	public final void onClick(View v)
	{
		home.dialog.show();
	}
}
