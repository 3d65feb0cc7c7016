package com.allaro.breastimate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/////////////////////////
// Download button: saves a capture of the window as a PNG file in the Breastimate folder
class DownloadClickListener implements View.OnClickListener
{
	final Activity a;

	DownloadClickListener(Activity parent)
	{
		a = parent;
	}

	public final void onClick(View v)
	{
		View rootView = v.getRootView();
		rootView.setDrawingCacheEnabled(true);
		Bitmap bitmap = rootView.getDrawingCache();

		File dir = new File(Environment.getExternalStorageDirectory() + "//Breastimate//");
		dir.mkdirs();
		File file = new File(dir, "capture_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			Toast.makeText(a, a.getString(R.string.capture_saved, file.getPath()), Toast.LENGTH_LONG).show();
		}
		catch (Exception e)	{
			e.printStackTrace();
			Toast.makeText(a, R.string.cannot_create_folder, Toast.LENGTH_SHORT).show();
		}
		rootView.setDrawingCacheEnabled(false);
	}
}
