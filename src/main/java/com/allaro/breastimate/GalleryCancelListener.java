package com.allaro.breastimate;

import android.content.DialogInterface;

final class GalleryCancelListener implements DialogInterface.OnClickListener
{
	final Gallery1	gallery;
	
	GalleryCancelListener(Gallery1 gallery)
	{
		this.gallery = gallery;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		// Cancelling, unlike dismissing, also fires any cancel listener set on the dialog.
		dialog.cancel();
	}
}
