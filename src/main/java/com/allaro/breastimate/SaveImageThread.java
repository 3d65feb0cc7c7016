/*
 * Runs the editor's save of the current image on its own thread, then dismisses the editor's
 * progress dialog.
 */
package com.allaro.breastimate;

final class SaveImageThread extends Thread
{
	final ImageEditor	editor;
	
	SaveImageThread(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final void run()
	{
		editor.saveCurrentImage();
		// The progress dialog closes only after processing returns.
		editor.progressDialog.dismiss();
	}
}
