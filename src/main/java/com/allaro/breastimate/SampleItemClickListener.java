/*
 * Ends the sample gallery when a thumbnail is tapped. It frees the thumbnail list, then returns
 * RESULT_OK with the chosen sample's image resource id under "image" and its matching thumbnail id
 * under "gss".
 */
package com.allaro.breastimate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class SampleItemClickListener implements AdapterView.OnItemClickListener
{
	final SampleLoadTask task;

	SampleItemClickListener(SampleLoadTask parent)
	{
		task = parent;
	}

	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		// free the thumbnails before returning

		task.gallery.bitmaps.clear();
		// After this the adapter can no longer be asked for views. The gallery finishes a few
		// lines later, so the grid is not drawn again.
		task.gallery.bitmaps = null;
		System.gc();

		Intent returnIntent = new Intent();
		Bundle My_Data = new Bundle();

		// The grid position indexes both id arrays. This relies on the load task having decoded
		// sampleIds in array order and on the two arrays running in the same order.
		My_Data.putInt("image", task.gallery.sampleIds[position]); 
		My_Data.putInt("gss", task.gallery.sampleThumbIds[position]); 

		returnIntent.putExtras(My_Data);

		returnIntent.setData(null);
		task.gallery.setResult(Activity.RESULT_OK,returnIntent);

		task.gallery.finish();
	}
}
