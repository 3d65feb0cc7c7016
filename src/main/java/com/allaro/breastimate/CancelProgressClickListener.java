package com.allaro.breastimate;

import android.view.View;

final class CancelProgressClickListener implements View.OnClickListener
{
	final ImageEditor i;

	CancelProgressClickListener(ImageEditor parent)
	{
		i = parent;
	}

	public final void onClick(View v)
	{
		// Closes the editor's help dialog, whose button this is.
		i.helpDialog.cancel();
	}
}
