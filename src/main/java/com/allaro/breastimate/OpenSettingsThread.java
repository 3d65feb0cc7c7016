/*
 * Runs the editor's opening of the settings on its own thread, then dismisses the editor's
 * progress dialog.
 */
package com.allaro.breastimate;

final class OpenSettingsThread extends Thread
{
	final ImageEditor	editor;
	
	OpenSettingsThread(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final void run()
	{
		editor.openSettings();
		// The progress dialog closes only after processing returns.
		editor.progressDialog.dismiss();
	}
}
