/*
 * Runs the editor's camera launch on its own thread, then dismisses the editor's progress dialog.
 */
package com.allaro.breastimate;

final class LaunchCameraThread extends Thread
{
	final ImageEditor	editor;
	
	LaunchCameraThread(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final void run()
	{
		editor.launchCamera();
		// The progress dialog closes only after processing returns.
		editor.progressDialog.dismiss();
	}
}
