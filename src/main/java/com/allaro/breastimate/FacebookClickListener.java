/*
 * Opens a share address in whatever activity can view it, for the help dialog's Facebook button.
 * The static helper is shared with the Twitter listener, which passes its own address.
 */
package com.allaro.breastimate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class FacebookClickListener implements View.OnClickListener
{
	final ImageEditor	editor;

	FacebookClickListener(ImageEditor editor)
	{
		this.editor = editor;
	}

	public final void onClick(View v)
	{
		// The link is encoded into the u parameter. openShareAddress appends the encoded title and
		// link right after the trailing "t=".
		openShareAddress(editor, "https://www.facebook.com/sharer/sharer.php?u="
				+ Uri.encode(editor.getString(R.string.share_link)) + "&t=");
	}

	/**
	 * Opens the site's share address with the share text appended; a toast when nothing can
	 * take it.
	 */
	static void openShareAddress(ImageEditor editor, String address)
	{
		String text = editor.getString(R.string.share_title) + " " + editor.getString(R.string.share_link);
		try
		{
			// Encoding keeps the space and the link's own characters inside the single parameter
			// that the address ends with.
			editor.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address + Uri.encode(text))));
		}
		catch (ActivityNotFoundException ex)
		{
			Toast.makeText(editor.getApplicationContext(), editor.getString(R.string.cannot_load), Toast.LENGTH_SHORT).show();
		}
	}
}
