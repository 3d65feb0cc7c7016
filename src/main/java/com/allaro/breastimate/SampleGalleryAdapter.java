/*
 * Supplies the sample gallery grid with one square image view per entry in SampleGallery.bitmaps.
 * The count and the images both come from that list. The adapter therefore works only after
 * SampleLoadTask has filled the list, and before SampleItemClickListener sets it to null.
 */
package com.allaro.breastimate;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/////////////////////////////
// Grid view adapter
/////////////////////////////
public final class SampleGalleryAdapter extends BaseAdapter {

	final SampleGallery gallery;

	public SampleGalleryAdapter(SampleGallery parent) {
		gallery = parent;
		// Looks up the theme's galleryItemBackground resource id, with 0 if it is unset, and
		// recycles the TypedArray once it has been read.
		TypedArray attributes = gallery.obtainStyledAttributes(GalleryStyleable.GALLERY);
		mGalleryItemBackground = attributes.getResourceId(0, 0);
		attributes.recycle();
	}

	public final int getCount() {
		return gallery.bitmaps.size();
	}

	/**
	 * The position serves as both item and id. Bitmaps are looked up by index in getView.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;

		if (convertView == null) {
			// Only new views get size and styling: a thumbSize square (90 px), center-cropped,
			// with 8 px padding. Recycled views keep these settings.
			imageView = new ImageView(gallery.getApplicationContext());
			// Layout is set only on new views, and recycled ones keep it.
			imageView.setLayoutParams(new AbsListView.LayoutParams(gallery.thumbSize, gallery.thumbSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
		} else {
			imageView = (ImageView) convertView;
		}

		// An entry is null where decodeSampleBitmap failed, and that leaves the cell empty.
		imageView.setImageBitmap((Bitmap) gallery.bitmaps.get(position));

		return imageView;
	}

	/**
	 * The resource identifier of the gallery item background drawable.
	 */
	int mGalleryItemBackground;
}
