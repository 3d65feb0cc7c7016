/*
 * Shows image thumbnails in a grid, filled by SdCardImageLoadTask or by items kept across a
 * configuration change. Tapping a thumbnail returns its Uri to the caller through setResult and
 * finishes.
 */
package com.allaro.breastimate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

public class LoadImagesFromSDCardActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private Display display;
	private Context context;
	private GridView gridView;
	private SdCardImageAdapter adapter;

	final void addItems(ThumbnailItem... items) {
		for (ThumbnailItem item : items) {
			adapter.addItem(item);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Window features must be requested before setContentView, or Android throws; this one
		// enables the progress spinner turned on below.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.sdcard);

		context = this;

		display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();

		gridView = (GridView) findViewById(R.id.sdcard);

		// About 95 pixels per column: a 480-pixel-wide display gives 5 columns.
		gridView.setNumColumns(display.getWidth() / 95);
		gridView.setClipToPadding(false);
		gridView.setOnItemClickListener(this);

		// Use custom adapter
		adapter = new SdCardImageAdapter(this, getApplicationContext());
		gridView.setAdapter(adapter);

		setProgressBarIndeterminateVisibility(true);

		// A retained but empty array starts a new load task, and the loop below then adds nothing.
		Object[] objects = (Object[]) getLastNonConfigurationInstance();
		if (objects == null) {
			new SdCardImageLoadTask(this).execute();
		} else {
			ThumbnailItem[] items = (ThumbnailItem[]) objects;
			if (items.length == 0) {
				new SdCardImageLoadTask(this).execute();
			}
			for (ThumbnailItem item : items) {
				addItems(item);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		int i = 0;
		int count = gridView.getChildCount();
		ImageView imageView;

		// Only children currently attached to the grid are visited. Each must be an ImageView
		// holding a BitmapDrawable, or the casts throw.
		while (i < count) {
			imageView = (ImageView) gridView.getChildAt(i);
			((BitmapDrawable) imageView.getDrawable()).setCallback(null);
			i++;
		}
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// position indexes adapter.items directly, so the grid's order must match the list's
		// order.
		Uri uri = ((ThumbnailItem) adapter.items.get(position)).uri;
		Intent intent = new Intent();
		intent.setData(uri);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Every adapter item is saved, each thumbnail with its own Uri, including those scrolled out
		// of view.
		int count = adapter.getCount();
		ThumbnailItem[] items = new ThumbnailItem[count];

		for (int i = 0; i < count; i++) {
			items[i] = (ThumbnailItem) adapter.items.get(i);
		}

		return items;
	}
}
