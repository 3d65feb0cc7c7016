/*
 * Handles messages from the editor's background work. The progress dialog is dismissed on every
 * message. Then either the editor is reset to a bundled image after a deletion, or the message's
 * text is shown as a toast.
 */
package com.allaro.breastimate;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sonyericsson.zoom.ImageZoomView;

final class MessageHandler extends Handler
{
	final ImageEditor	editor;
	
	MessageHandler(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final void handleMessage(Message msg)
	{
		editor.progressDialog.dismiss();
		
		// A missing "deleted" key reads as false, so the toast branch runs.
		if (msg.getData().getBoolean("deleted"))
		{
			editor.zoomView.clearImage();
			editor.sampleImageId = 0;
			editor.profileResourceId = 0;
			editor.bitmap = null;
			// The bundled drawable keeps the zoom view supplied with an image once the deleted one
			// is gone.
			editor.bitmap = BitmapFactory.decodeResource(editor.getResources(), R.drawable.d);
			editor.zoomView.setImage(editor.bitmap);
			
			ImageZoomView.setImageUri(null);
			editor.resetZoomState();
			editor.loadSampleOrReset();
		}
		else
		{
			// "time" is passed as the toast duration code.
			Toast.makeText(editor.getApplicationContext(), msg.getData().getString("text"), msg.getData().getInt("time")).show();
		}
	}
}
