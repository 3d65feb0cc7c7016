package com.allaro.breastimate;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/////////////////////////
// Load images from SDcard
final class SdCardImageLoadTask extends AsyncTask
{
	final LoadImagesFromSDCardActivity picker;

	SdCardImageLoadTask(LoadImagesFromSDCardActivity parent)
	{
		picker = parent;
	}

	// Find images on sdcard and extract thumbnails.  Don't use up all the memory, yourself...
	@Override
	protected final Object doInBackground(Object... args) 
	{
		// Find the image files
		String[] projection = new String[]
				{
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				};

		// Queries all images in the external media store. The cursor is not left to the activity
		// to manage, because it is closed below.
		Cursor myCursor = picker.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		int idColumn = myCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

		int count = myCursor.getCount();

		for (int j=0; j<count; j++)
		{
			myCursor.moveToPosition(j);

			int imageId = myCursor.getInt(idColumn);
			// Each row's content URI is rebuilt from its _ID.
			Uri originalUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageId));

			InputStream input;
			try 
			{
				Bitmap bitmap;

				input = picker.getContentResolver().openInputStream(originalUri);

				// The bounds come first, so the pixels are decoded at the thumbnails' sample size.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(input, null, options);
				input.close();
				options.inJustDecodeBounds = false;
				options.inSampleSize = Gallery1.calculateSampleSize(options.outWidth, options.outHeight);
				input = picker.getContentResolver().openInputStream(originalUri);

				// Decoding returns null for unreadable data, and such rows are skipped.
				bitmap = BitmapFactory.decodeStream(input, null, options);
				input.close();

				if (bitmap != null)
				{
					// Always 70x70 whatever the aspect ratio, so non-square images are stretched.
					// The decoded bitmap is freed straight after, unless it is already 70x70 and
					// so is the thumbnail itself.
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 70, 70, true);
					if (scaledBitmap != bitmap)
						bitmap.recycle();

					if (scaledBitmap != null)
					{
						publishProgress(new ThumbnailItem(scaledBitmap, originalUri));
					}
				}
			} 
			catch (FileNotFoundException e1) 		{} 
			catch (IOException e) 		{}
		}

		myCursor.close();

		return null;
	}

	/**
	 * Hides the title bar spinner whether or not any thumbnails were found.
	 */
	@Override
	protected final void onPostExecute(Object result) 
	{
		// Done
		picker.setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public final void onProgressUpdate(Object... progress) 
	{
		// Add a thumbnail to the grid
		ThumbnailItem[] items = new ThumbnailItem[progress.length];
		// Every progress value must be a ThumbnailItem, or the copy throws ArrayStoreException.
		System.arraycopy(progress, 0, items, 0, progress.length);
		picker.addItems(items);
	}
}
