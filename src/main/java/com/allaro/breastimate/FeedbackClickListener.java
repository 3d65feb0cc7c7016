/*
 * Button handler that opens a mail chooser with a preset recipient and a subject built from the
 * app name and installed version name. If the version lookup fails, the mail is still composed. If
 * no app can handle the intent, a short toast is shown instead.
 */
package com.allaro.breastimate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

final class FeedbackClickListener implements View.OnClickListener
{
	final ImageEditor	editor;
	
	FeedbackClickListener(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final void onClick(View v)
	{
		// Stays empty when the package lookup throws, so the subject then ends in a bare "v".
		String versionName = "";
		try
		{
			versionName = editor.getApplicationContext().getPackageManager().getPackageInfo("com.allaro.breastimate", 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		Intent it = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle mail.
		it.setType("message/rfc822");
		it.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@studio.example" });
		
		it.putExtra(Intent.EXTRA_SUBJECT, editor.getString(R.string.app_name) + " Lite v" + versionName);
		
		try
		{
			editor.startActivity(Intent.createChooser(it, "Send mail..."));
		}
		catch (ActivityNotFoundException ex)
		{
			// Reached when no activity can handle the chooser intent.
			Toast.makeText(editor.getApplicationContext(), editor.getString(R.string.cannot_load), Toast.LENGTH_SHORT).show();
		}
	}
}
