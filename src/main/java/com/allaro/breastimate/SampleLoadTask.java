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

	final SampleGallery i;
	
	protected SampleLoadTask(SampleGallery parent)
	{
		i = parent;
	}
	
	// Decode every sample image into the gallery's bitmap list
	@Override
	protected final Object doInBackground(Object... parms) 
	{
		// The list length equals sampleIds, so positions line up with sampleIds and
		// sampleThumbIds.
		i.bitmaps = new ArrayList(i.sampleIds.length);

		for (int j = 0; j<i.sampleIds.length; j++)
			i.bitmaps.add(i.decodeSampleBitmap(i.sampleIds[j]));

		// onPostExecute casts this back to String, so it must stay a String.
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
		// The grid gets its adapter only after every sample is decoded. The dialog is dismissed
		// last.
		GridView g = (GridView) i.findViewById(R.id.gridview); 
		g.setAdapter(new SampleGalleryAdapter(i));
		g.setOnItemClickListener(new SampleItemClickListener(this));
		i.registerForContextMenu(g);

		// Close ProgressDialog
		i.progressDialog.dismiss();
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
		Integer[] valuesi = (Integer[])values;
		super.onProgressUpdate(valuesi);
		Log.i("makemachine", "onProgressUpdate(): " + valuesi[0]);
	}
}
