/*
 * Shares a screenshot of the result screen. It captures the window's drawing cache and writes it
 * as breastimate.png in the result's outputDir. It then opens a share chooser with that file
 * attached, plus a subject, title and text built from string resources. If the write throws, the
 * method returns before any intent is built.
 */
package com.allaro.breastimate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/////////////////////////
final class ShareButtonClickListener implements View.OnClickListener
{
	final ResultActivity result;

	ShareButtonClickListener(ResultActivity parent)
	{
		result = parent;
	}

	public final void onClick(View v)
	{
		// Clearing the pressed state first keeps the button from being captured as pressed.
		result.shareButton.setPressed(false);

		View rootView = result.shareButton.getRootView();
		// The root view's drawing cache holds the whole window, not just the result views.
		rootView.setDrawingCacheEnabled(true);
		Bitmap bitmap = rootView.getDrawingCache();

		// The file path is built as a Uri but used as a plain path. If writing fails, the
		// exception is printed and nothing is shared.
		Uri u = Uri.parse(result.outputDir + "/breastimate.png");
		try {
			FileOutputStream fos = new FileOutputStream(u.toString());
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		}
		catch (Exception e)	{ e.printStackTrace(); return;}

		File file = new File(u.toString());

		// Share the screenshot together with a short text
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("text/plain"); 
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, result.getString(R.string.app_name));
		intent.putExtra(android.content.Intent.EXTRA_TITLE, result.getString(R.string.share_title) + " " + result.getString(R.string.share_link));
		intent.putExtra(android.content.Intent.EXTRA_TEXT,  result.getString(R.string.share_title) + " " + result.getString(R.string.share_link) + " #breastimate");
		intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
		// This second setType replaces "text/plain", so the intent goes out as image/png.
		intent.setType("image/png");

		result.startActivity(Intent.createChooser(intent, result.getString(R.string.share_breastimate)));
	}
}
