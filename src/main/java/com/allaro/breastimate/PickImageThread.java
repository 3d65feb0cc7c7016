/*
 * Runs the editor's image pick on its own thread, then dismisses the editor's progress dialog.
 */
package com.allaro.breastimate;

final class PickImageThread extends Thread
{
	final ImageEditor	editor;
	
	PickImageThread(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final void run()
	{
		editor.pickImage();
		// The progress dialog closes only after processing returns.
		editor.progressDialog.dismiss();
	}
}
