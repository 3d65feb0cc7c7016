/*
 * Handles a pick in the home activity's dialog. Item 0 starts a new editor, and every other index
 * starts the camera editor. The dialog is dismissed in both cases.
 */
package com.allaro.breastimate;

import android.content.DialogInterface;

/////////////////////////
final class DialogChoiceListener implements DialogInterface.OnClickListener
{
	final BreastimateActivity home;

	DialogChoiceListener(BreastimateActivity parent)
	{
		home = parent;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case 0: home.startNewEditor(); break;
		default: home.startCameraEditor(); break;
		}

		home.dialog.dismiss();
	}
}
