/*
 * Turns sensor readings into a shake value kept on the editor. Each event's vector magnitude is
 * compared with the previous one, and the change is folded into a decaying acceleration.
 */
package com.allaro.breastimate;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ShakeListener implements SensorEventListener
{
	final ImageEditor	editor;
	
	ShakeListener(ImageEditor editor)
	{
		this.editor = editor;
	}
	
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	
	}
	
	public final void onSensorChanged(SensorEvent event)
	{
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
	
		// The old magnitude is saved first, so delta is the change since the last event.
		editor.gravityBase = editor.gravityScale;
		editor.gravityScale = (float) Math.sqrt(x * x + y * y + z * z);
		float delta = editor.gravityScale - editor.gravityBase;
		// For example, acceleration 2.0 plus delta 0.5 gives 2.3, and old changes fade by 10% per
		// event.
		editor.acceleration = editor.acceleration * 0.9f + delta;
	}
}
