package com.allaro.breastimate;

final class ProcessingThreadH extends Thread
{
	final ImageEditor	editor;
	
	ProcessingThreadH(ImageEditor editor)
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
