/*
 * Dialog button handler that makes the editor open its conversion table.
 */
package com.allaro.breastimate;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final ImageEditor	editor;
	
	ConfirmClickListener(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		// The which argument is ignored, so every button bound here does the same.
		editor.openConversionTable();
	}
}
