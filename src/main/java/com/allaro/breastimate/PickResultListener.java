/*
 * Grid click handler that frees the gallery's thumbnail list and finishes the gallery. The clicked
 * image's path is returned as the result intent's data.
 */
package com.allaro.breastimate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * <pre>
 * gridview index선택시 이벤트 발생한다.
 * 이 때 클릭된 이미지의 경로가 결과로 반환된다. 
 * </pre>
 */
final class PickResultListener implements AdapterView.OnItemClickListener
{
	final ThumbnailTask	task;
	
	PickResultListener(ThumbnailTask task)
	{
		this.task = task;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The adapter reads bitmaps from imageList, so after it is nulled the grid must not ask
		// for views again.
		task.gallery.imageList.clear();
		task.gallery.imageList = null;
		System.gc();

		Intent ii = new Intent();
		// position indexes imageNames directly, the same array whose length the adapter reports as
		// its count.
		ii.setData(Uri.parse(task.gallery.storageDir + "/" + task.gallery.imageNames[position]));
		task.gallery.setResult(Activity.RESULT_OK, ii);
		task.gallery.finish();
	}
}
