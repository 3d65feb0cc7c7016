package com.allaro.breastimate;

final class ProcessingThreadF extends Thread
{
	final ImageEditor	editor;
	
	ProcessingThreadF(ImageEditor editor)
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
