/*
 * Runs the editor's opening of the sample gallery on its own thread, then dismisses the editor's
 * progress dialog.
 */
package com.allaro.breastimate;

final class OpenSampleGalleryThread extends Thread
{
	final ImageEditor	editor;
	
	OpenSampleGalleryThread(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final void run()
	{
		editor.openSampleGallery();
		// The progress dialog closes only after processing returns.
		editor.progressDialog.dismiss();
	}
}
