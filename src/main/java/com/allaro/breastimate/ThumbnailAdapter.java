package com.allaro.breastimate;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * <pre>
 * Custom Adapter
 *     Gallery1에서 데이터를 처리하기 위해 사용되는 이미지 배열의 길이 반환
 *     Gallery1에서 데이터를 처리하기 위해 사용되는 이미지 배열의 position에 대한 item 반환
 *     Gallery1에서 데이터를 처리하기 위해 사용되는 이미지 배열의 위치 지정에 대한  itemId 반환
 *     GridView에 갱신된 이미지 배열에 대한 View 반환
 * 
 * GridView에 보여주기 위해서는 Adapter를 사용한다.
 * BaseAdapter는 ListAdapter이면서 SpinnerAdapter이다.
 * </pre>
 */
public final class ThumbnailAdapter extends BaseAdapter
{
	final Gallery1	gallery;
	int				styleResourceId;

	public ThumbnailAdapter(Gallery1 gallery)
	{
		super();
		this.gallery = gallery;

		// Reads the gallery item background attribute; the id falls back to 0 if the theme does
		// not set it.
		TypedArray styledAttributes = this.gallery.obtainStyledAttributes(GalleryStyleable.GALLERY);
		styleResourceId = styledAttributes.getResourceId(0, 0);
		// The TypedArray must be recycled once the id has been read.
		styledAttributes.recycle();
	}
	
	@Override
	public final int getCount()
	{
		// One cell per image name, so imageList must hold at least as many bitmaps before the
		// adapter is attached.
		return gallery.imageNames.length;
	}

	@Override
	public final Object getItem(int position)
	{
		// The position itself serves as both item and id.
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView;

		if (convertView == null)
		{
			imageView = new ImageView(gallery.getApplicationContext());
			// Cells are 90 by 90 pixels, with 8 pixels of padding on each side.
			imageView.setLayoutParams(new AbsListView.LayoutParams(90, 90));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 이미지가 길거나 하면 가운데 위치 한다.

			imageView.setPadding(8, 8, 8, 8);

		}
		else
		{
			// Recycled views were created above, so the cast to ImageView holds.
			imageView = (ImageView) convertView;
		}

		imageView.setImageBitmap((Bitmap) gallery.imageList.get(position));
		return imageView;
	}
}
