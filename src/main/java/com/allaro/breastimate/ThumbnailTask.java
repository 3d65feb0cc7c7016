package com.allaro.breastimate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.GridView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <pre>
 * 백그라운드에서 썸네일을 만들고 
 * 작업이 끝나면 GridView에 보여준다. 
 * 썸네일이 없으면 .thm 파일로 저장해 둔다.
 * </pre>
 */
public final class ThumbnailTask extends AsyncTask
{
	final Gallery1	gallery;

	protected ThumbnailTask(Gallery1 gallery)
	{
		super();
		this.gallery = gallery;
	}

	/**
	 * Runs on the worker thread and fills imageList in imageNames order, so a bitmap's index
	 * matches its name's index.
	 */
	private String loadThumbnails()
	{
		for (int index = 0; index < gallery.imageNames.length; index++)
		{
			// Everything from the first dot is replaced, e.g. "a.b.gsb" gives "a.thm".
			String cachedName = gallery.imageNames[index].substring(0, gallery.imageNames[index].indexOf("."))
					+ ".thm";
			File cachedFile = new File(gallery.storageDir + "/" + cachedName);

			Bitmap bmp;

			// A cached thumbnail is decoded as it is, without sampling.
			if (cachedFile.exists())
			{
				bmp = BitmapFactory.decodeFile(gallery.storageDir + "/" + cachedName);
				gallery.imageList.add(bmp);
			}
			else
			{

				BitmapFactory.Options options = new BitmapFactory.Options();

				// 크기만 얻어오기
				options.inJustDecodeBounds = true;
				// A bounds-only decode returns no bitmap but fills outWidth and outHeight for the
				// sample size.
				BitmapFactory.decodeFile(gallery.storageDir + "/" + gallery.imageNames[index], options);

				// Must be reset, or the second decode also returns no bitmap.
				options.inJustDecodeBounds = false;
				options.inSampleSize = Gallery1.calculateSampleSize(options.outWidth, options.outHeight);
				bmp = BitmapFactory.decodeFile(gallery.storageDir + "/" + gallery.imageNames[index], options);
				gallery.imageList.add(bmp);

				BufferedOutputStream bos;
				FileOutputStream fos = null;

				try
				{
					// If the file could not be decoded, nothing is cached. If the cache file cannot
					// be opened, the thumbnail is still shown but not cached.
					if (bmp != null)
						fos = new FileOutputStream(gallery.storageDir + "/" + cachedName);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}

				// 썸네일 파일을 만들 수 없으면 저장하지 않는다.
				if (fos != null)
				{
					bos = new BufferedOutputStream(fos);
					// PNG is lossless, so the quality value of 100 has no effect.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);

					try
					{
						bos.flush();
						bos.close();
						fos.close();
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
				}
			}
		}

		// The result string is only logged in onPostExecute.
		return "COMPLETE!";
	}

	// 비동기로 처리할 작업을 구현한다.
	@Override
	protected final Object doInBackground(Object... arg0)
	{
		return loadThumbnails();
	}

	// 비동기 작업을 중간에 중단한 경우 호출
	@Override
	protected final void onCancelled()
	{
		super.onCancelled();
		Log.i("makemachine", "onCancelled()");
	}

	// doInBackground가 종료되면 수행됨
	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		Log.i("makemachine", "onPostExecute(): " + result);

		// Runs on the UI thread after all thumbnails are loaded, so the adapter sees the full
		// list.
		GridView gridview = (GridView) gallery.findViewById(R.id.gridview);
		ThumbnailAdapter adapter = new ThumbnailAdapter(gallery);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new PickResultListener(this));

		gallery.registerForContextMenu(gridview);
		
		gallery.progressDialog.dismiss();
	}

	// doInBackground가 실행되기 전에 이 메소드가 호출되고 UI 스레드에서 실행됨
	// AsyncTask를 시작했을 때 뭔가 필요한게 있다면 미리 시작하고 싶은 경우 유용
	@Override
	protected final void onPreExecute()
	{
		Log.i("makemachine", "onPreExecute()");
		super.onPreExecute();
	}

	// doInBackground가 실행되는 중에 메소드를 실행하고 UI 스레드에서 실행됨
	@Override
	protected final void onProgressUpdate(Object... values)
	{
		super.onProgressUpdate((Integer[]) values);
		Log.i("makemachine", "onProgressUpdate(): " + values[0]);
	}
}
