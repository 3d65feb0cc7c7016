package com.allaro.breastimate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class SampleItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * Despite its name, this field holds the load task, and the gallery is reached through its
	 * field i.
	 */
	final SampleLoadTask GridView;

	SampleItemClickListener(SampleLoadTask parent)
	{
		GridView = parent;
	}

	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		// free the thumbnails before returning

		GridView.i.bitmaps.clear();
		// The bitmaps field is set to null before finishing so the decoded samples can be
		// collected.
		GridView.i.bitmaps = null;
		System.gc();

		Intent returnIntent = new Intent();
		Bundle My_Data = new Bundle();

		// "image" and "gss" are resource ids from the two parallel arrays at the tapped position.
		My_Data.putInt("image", GridView.i.sampleIds[position]); 
		My_Data.putInt("gss", GridView.i.sampleThumbIds[position]); 

		returnIntent.putExtras(My_Data);

		returnIntent.setData(null);
		GridView.i.setResult(Activity.RESULT_OK,returnIntent);

		GridView.i.finish();
	}
}
