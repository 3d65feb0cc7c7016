package com.allaro.breastimate;

final class ProcessingThreadG extends Thread
{
	final ImageEditor	editor;
	
	ProcessingThreadG(ImageEditor editor)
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
