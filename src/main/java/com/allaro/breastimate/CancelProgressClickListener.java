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
		// Cancels the editor's progress dialog, which must already exist.
		i.progressDialog.cancel();
	}
}
