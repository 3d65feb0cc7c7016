/*
 * Shares through the tweet intent address, whose text parameter receives the encoded title and
 * link from openShareAddress.
 */
package com.allaro.breastimate;

import android.view.View;

final class TwitterClickListener implements View.OnClickListener
{
	final ImageEditor	editor;

	TwitterClickListener(ImageEditor editor)
	{
		this.editor = editor;
	}

	public final void onClick(View v)
	{
		FacebookClickListener.openShareAddress(editor, "https://twitter.com/intent/tweet?text=");
	}
}
