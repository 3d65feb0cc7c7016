/*
 * Takes the rendered root view behind the clicked button as a bitmap and writes it as a PNG into a
 * Breastimate folder on external storage. The toast shows the saved path, or a folder message if
 * anything fails.
 */
package com.allaro.breastimate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/////////////////////////
// The conversion table's Download and the editor's Capture button: saves a capture of the window as a
// PNG file in the Breastimate folder
final class DownloadClickListener implements View.OnClickListener
{
	final Activity activity;

	DownloadClickListener(Activity parent)
	{
		activity = parent;
	}

	public final void onClick(View v)
	{
		View rootView = v.getRootView();
		rootView.setDrawingCacheEnabled(true);
		Bitmap bitmap = rootView.getDrawingCache();

		File dir = new File(Environment.getExternalStorageDirectory() + "//Breastimate//");
		dir.mkdirs();
		// The millisecond timestamp keeps repeated captures from overwriting each other.
		File file = new File(dir, "capture_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// The toast text carries the full path. The tests strip its "Saved to " prefix to find
			// the file.
			Toast.makeText(activity, activity.getString(R.string.capture_saved, file.getPath()), Toast.LENGTH_LONG).show();
		}
		catch (Exception e)	{
			e.printStackTrace();
			// Every failure comes here with the same folder message, including a folder that could
			// not be made, which only shows when the stream is opened.
			Toast.makeText(activity, R.string.cannot_create_folder, Toast.LENGTH_SHORT).show();
		}
		rootView.setDrawingCacheEnabled(false);
	}
}
