package com.allaro.breastimate;

final class ProcessingThreadE extends Thread
{
	final ImageEditor	editor;
	
	ProcessingThreadE(ImageEditor editor)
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
