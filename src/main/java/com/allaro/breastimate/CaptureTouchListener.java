package com.allaro.breastimate;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

final class CaptureTouchListener implements View.OnTouchListener
{
	final ImageEditor	editor;
	
	CaptureTouchListener(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			v.setPressed(false);
		}
		else if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.setPressed(true);
			editor.resetZoomState();
			editor.hideZoomControls();
			
			View v1 = editor.zoomView.getRootView();
			
			v1.setDrawingCacheEnabled(true);
			
			// The cache is taken after resetZoomState and between hideZoomControls and showZoomControls, so
			// the capture state is on screen.
			Bitmap bb = v1.getDrawingCache();
			
			editor.showZoomControls();
			
			editor.showResult(bb);
		}
		
		return true;
	}
}
