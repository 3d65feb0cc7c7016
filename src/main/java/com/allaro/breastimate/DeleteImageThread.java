/*
 * Runs the editor's delete of the current image on its own thread, then dismisses the editor's
 * progress dialog.
 */
package com.allaro.breastimate;

final class DeleteImageThread extends Thread
{
	final ImageEditor	editor;
	
	DeleteImageThread(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final void run()
	{
		editor.deleteCurrentImage();
		// The progress dialog closes only after processing returns.
		editor.progressDialog.dismiss();
	}
}
