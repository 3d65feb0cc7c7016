package com.allaro.breastimate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.InputStream;
import java.util.List;

///////////////////////////////////////////////////////////////////////////////////////
// Loads the sample images in the background and creates the gallery view on completion
///////////////////////////////////////////////////////////////////////////////////////

public class SampleGallery extends Activity {

	ProgressDialog progressDialog = null;
	/**
	 * Filled by SampleLoadTask in sampleIds order and read by SampleGalleryAdapter.
	 * SampleItemClickListener clears it and sets it to null when an image is picked.
	 */
	List bitmaps = null;
	/**
	 * Thumbnail edge in pixels. An image no larger than 90 on both sides keeps scale 1 and decodes
	 * at full size.
	 */
	final int thumbSize = 90;

	public SampleGallery() {
	}
	
	// sample images bundled with the app
	Integer[] sampleIds =
		{
			R.drawable.sample1,
			R.drawable.sample2,
			R.drawable.sample3,
			R.drawable.sample4,
			R.drawable.sample5,
			R.drawable.sample6,
			R.drawable.sample7,
			R.drawable.sample8,
			R.drawable.sample9,
		};
	
	/**
	 * Must stay parallel to sampleIds, because the same position gives both the picked image and
	 * its thumbnail.
	 */
	Integer[] sampleThumbIds =
		{
			R.drawable.sample1gss,
			R.drawable.sample2gss,
			R.drawable.sample3gss,
			R.drawable.sample4gss,
			R.drawable.sample5gss,
			R.drawable.sample6gss,
			R.drawable.sample7gss,
			R.drawable.sample8gss,
			R.drawable.sample9gss,
		};	

	// Decode and sample down large images to thumbnails 		
	final  Bitmap decodeSampleBitmap(int resId)
	{
		// Stays null if decoding throws, and the caller still adds that null to the list.
		Bitmap b = null;

		try {

			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass only reads the dimensions and allocates no pixels.
			o.inJustDecodeBounds = true;

			InputStream is = getResources().openRawResource(resId);
			BitmapFactory.decodeStream(is, null, o);
			is.close();

			int scale = 1;
			if (o.outWidth > thumbSize || o.outHeight > thumbSize)
				scale = (int) Math.pow(2, Math.ceil( Math.log(thumbSize / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// The first pass has read the stream, so the pixels come from a fresh one.
			is = getResources().openRawResource(resId);
			b = BitmapFactory.decodeStream(is, null, o2);
			is.close();

		} catch (Exception e)	{
		}

		return b;
	}  

	/**
	 * The progress dialog stays up until SampleLoadTask's onPostExecute dismisses it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_1);
		setTitle(R.string.gallery_choose);
		progressDialog = ProgressDialog.show(this, "", getString(R.string.loading_message), true);
		SampleLoadTask loadTask = new SampleLoadTask(this);
		loadTask.execute();
	}
}
