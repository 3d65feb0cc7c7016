/*
 * Decodes the sample gallery's bitmaps off the UI thread, then wires up the grid. doInBackground
 * decodes each sampleIds entry in order, so a list index matches the same index in both sample
 * arrays. onPostExecute runs on the UI thread: it sets the grid's adapter and click listener and
 * dismisses the progress dialog that SampleGallery.onCreate showed.
 */
package com.allaro.breastimate;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.GridView;

import java.util.ArrayList;

/////////////////////////////
// Load and Display Task
/////////////////////////////
public final class SampleLoadTask extends AsyncTask 
{

	final SampleGallery gallery;
	
	protected SampleLoadTask(SampleGallery parent)
	{
		gallery = parent;
	}
	
	// Decode every sample image into the gallery's bitmap list
	@Override
	protected final Object doInBackground(Object... parms) 
	{
		// The size only reserves capacity. One entry is added per sample, and an entry is null
		// where decoding failed.
		gallery.bitmaps = new ArrayList(gallery.sampleIds.length);

		for (int j = 0; j<gallery.sampleIds.length; j++)
			gallery.bitmaps.add(gallery.decodeSampleBitmap(gallery.sampleIds[j]));

		// A marker string that onPostExecute casts back to String and logs.
		return "COMPLETE!";
	}

	@Override 
	protected final void onCancelled()
	{
		super.onCancelled();
		Log.i("makemachine", "onCancelled()");
	}

	@Override
	protected final void onPostExecute(Object oresult) 
	{
		String result = (String)oresult;
		super.onPostExecute(result);
		Log.i("makemachine", "onPostExecute(): " + result);
		// The adapter is attached only at this point, because it reads gallery.bitmaps, which
		// stays null until the background step assigns it.
		GridView g = (GridView) gallery.findViewById(R.id.gridview); 
		g.setAdapter(new SampleGalleryAdapter(gallery));
		g.setOnItemClickListener(new SampleItemClickListener(this));
		gallery.registerForContextMenu(g);

		// Close ProgressDialog
		gallery.progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() 
	{
		Log.i("makemachine", "onPreExecute()");
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object... values) 
	{
		// Expects Integer progress values and logs the first one.
		Integer[] valuesi = (Integer[])values;
		super.onProgressUpdate(valuesi);
		Log.i("makemachine", "onProgressUpdate(): " + valuesi[0]);
	}
}
