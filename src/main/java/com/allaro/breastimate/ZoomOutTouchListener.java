/*
 * Touch handler for a zoom-out button that keeps its pressed look in step with the finger.
 */
package com.allaro.breastimate;

import android.view.MotionEvent;
import android.view.View;

final class ZoomOutTouchListener implements View.OnTouchListener
{
	final ImageEditor	editor;
	
	ZoomOutTouchListener(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			v.setPressed(false);
		}
		else
		{
			v.setPressed(true);
			// Runs for every non-UP event, including each move while held, so zoomAt is called
			// again with 0.9 each time.
			editor.zoomModel.zoomAt(0.9f, 0.5f, 0.5f);
		}
		
		// Returning true consumes DOWN, so the later move and UP events also come here.
		return true;
	}
}
