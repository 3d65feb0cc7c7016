/*
 * Backs the device-image picker grid with ThumbnailItem entries, added one at a time through
 * addItem. Items are only ever appended. getView shows each item's bitmap, and getItem returns the
 * whole ThumbnailItem, which includes the source URI.
 */
package com.allaro.breastimate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

///////////////////
// Load images from SDcard
// thumbnailed grid adapter
///////////////////
final class SdCardImageAdapter extends BaseAdapter 
{
	final LoadImagesFromSDCardActivity picker;

	// thumbnails shown in the grid
	ArrayList items = new ArrayList();


	public SdCardImageAdapter(LoadImagesFromSDCardActivity parent, Context c) 
	{
		picker = parent;

		mContext = c;
	}

	public final void addItem(ThumbnailItem i)
	{
		items.add(i);
	}

	public final int getCount() 
	{
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		ImageView imageView;
		// New views and recycled views both get the scale type and padding on every call.
		if (convertView == null) {  // if it's not recycled, create a new view
			imageView = new ImageView(mContext);
		} else {
			imageView = (ImageView) convertView;
		}

		// Fit-center keeps the whole 70x70 thumbnail from SdCardImageLoadTask visible inside the
		// cell, with 8 px padding on each side.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setPadding(8, 8, 8, 8);

		imageView.setImageBitmap(((ThumbnailItem) items.get(position)).bitmap);

		return imageView;
	}

	private Context mContext;
}
