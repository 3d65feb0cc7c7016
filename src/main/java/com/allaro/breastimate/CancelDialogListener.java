/*
 * Dialog button handler that only cancels its own dialog and leaves the editor untouched.
 */
package com.allaro.breastimate;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	final ImageEditor	editor;
	
	CancelDialogListener(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		// cancel() also dismisses the dialog and notifies any cancel listener set on it.
		dialog.cancel();
	}
}
