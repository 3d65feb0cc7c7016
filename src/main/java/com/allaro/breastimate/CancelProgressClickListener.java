package com.allaro.breastimate;

import android.view.View;

final class CancelProgressClickListener implements View.OnClickListener
{
	final ImageEditor editor;

	CancelProgressClickListener(ImageEditor parent)
	{
		editor = parent;
	}

	public final void onClick(View v)
	{
		// Closes the editor's help dialog, whose button this is.
		editor.helpDialog.cancel();
	}
}
