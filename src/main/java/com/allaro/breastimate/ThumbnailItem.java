/*
 * Pairs a decoded thumbnail bitmap with the content URI of the image it was made from.
 */
package com.allaro.breastimate;

import android.graphics.Bitmap;
import android.net.Uri;

/////////////////////////
final class ThumbnailItem
{
	Bitmap bitmap;
	Uri uri;

	ThumbnailItem(Bitmap b, Uri u)
	{
		bitmap = b;
		uri = u;
	}
}
