/*
 * Rotates the editor's zoom view image a quarter turn clockwise on each click. It draws the
 * current image through a 90-degree matrix into a new bitmap and sets that bitmap back on the
 * view.
 */
package com.allaro.breastimate;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

/////////////////////////
// Rotate the edited image by 90 degrees
final class RotateImageClickListener implements View.OnClickListener
{
	final ImageEditor editor;

	RotateImageClickListener(ImageEditor parent)
	{
		editor = parent;
	}

	public final void onClick(View v)
	{
		Matrix m = new Matrix();
		m.postRotate(90);
		// The rotated bitmap has width and height swapped, and filtering is on so the rotation is
		// smoothed.
		Bitmap bitmap = Bitmap.createBitmap(editor.zoomView.getImage(), 0, 0, editor.zoomView.getImage().getWidth(), editor.zoomView.getImage().getHeight(), m, true);
		editor.zoomView.setImage(bitmap);
	}
}
