/*
 * Places two handles over a zoomable image, draws a line and red crosshairs between them, and on
 * every complete draw hands their distance and both points to a MeasurementModel. Positions come
 * from resetHandles on the first complete onDraw or from placeHandles. selectHandleAt picks a
 * handle from the bounds laid out in the last onDraw, and moveSelectedHandles adds the model's pan
 * to it. setImages and setZoomState must be called before anything is drawn, and the view redraws
 * whenever the model notifies it.
 */
package com.allaro.breastimate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sonyericsson.zoom.MeasurementModel;
import com.sonyericsson.zoom.ZoomState;

import java.util.Observable;
import java.util.Observer;

/**
 * Two-handle variant of the overlay. It draws one line between handle 1 and handle 2 and passes
 * their distance to zoomState.setUnitLength(float). Handle 1's image hangs above its point and handle 2's sits
 * below it, both centred horizontally.
 */
public class ImageMeasureHeadView extends ImageView implements Observer{
	private Bitmap handle1Image;
	private Bitmap handle2Image;
	private Bitmap handle1PressedImage;
	private Bitmap handle2PressedImage;
	
	/**
	 * While it is false, the next onDraw that passes its null checks calls resetHandles and sets
	 * it true. Setting it beforehand keeps positions assigned elsewhere.
	 */
	public boolean initialized;
	
	private final Paint paint;
	/**
	 * Image rectangles from the last onDraw, used by selectHandleAt; all zero before the first
	 * draw.
	 */
	private final Rect handle1Bounds;
	private final Rect handle2Bounds;
	private final ZoomState zoomHelper;
	private MeasurementModel zoomState;
	/**
	 * selectHandleAt sets at most one of these.
	 */
	private boolean handle1Selected;
	private boolean handle2Selected;
	
	public float handle1X;
	public float handle1Y;
	public float handle2X;
	public float handle2Y;
	
	int bitmapWidth;
	int bitmapHeight;

	/**
	 * Creates an ImageMeasureHeadView.
	 * 
	 * @param context
	 *            The current activity context.
	 * @param attrs
	 *            The view attributes.
	 */
	public ImageMeasureHeadView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		handle1Bounds = new Rect();
		handle2Bounds = new Rect();

		zoomHelper = new ZoomState();
		
		handle1X = 0;
		handle1Y = 0;
	
		handle2X = 0;
		handle2Y = 0;
		

	}

	/**
	 * Starting points scale by zoomState.getSizeIndex() / 240 * 1.5. With getSizeIndex() at 160 the handles sit at (160,
	 * 30) and (160, 90); at 240 they sit at (240, 45) and (240, 135). Needs zoomState set.
	 */
	public final void resetHandles() {
		
		// Both handles share one x, so the line starts vertical, and its length is 60 *
		// getSizeIndex() / 160.
		handle1X = 160*(zoomState.getSizeIndex() / 240f)*1.5f;
		handle1Y = 30*(zoomState.getSizeIndex() / 240f)*1.5f;
		
		handle2X = 160*(zoomState.getSizeIndex() / 240f)*1.5f;
		handle2Y = 90*(zoomState.getSizeIndex() / 240f)*1.5f;
	}

	/**
	 * Puts both handles on the view's horizontal centre, handle 1 one image height down and handle
	 * 2 one and a half, then subtracts the viewRect and displayRect offsets and divides by the
	 * base scale. It needs zoomState and handle1Image, and it leaves initialized unchanged.
	 */
	public final void placeHandles(final int imageWidth, final int imageHeight) {
		final int viewWidth = getWidth();
		final int viewHeight = getHeight();
		final float zoomScaleX = zoomState.getScaleX();
		final float zoomScaleY = zoomState.getScaleY();
		final float baseScaleX = zoomState.getScaleXBase();
		final float baseScaleY = zoomState.getScaleYBase();

		/* Derive absolute image rendering rectangle. */
		final Rect displayRect = new Rect();
		// With image height 600, zoomScaleY 0.5, view height 800 and baseScaleY 2, top is 300 -
		// 200 = 100 and bottom is 100 + 400 = 500.
		displayRect.left = (int) ((imageWidth * zoomScaleX) - (viewWidth / (2.0f * baseScaleX)));
		displayRect.top = (int) ((imageHeight * zoomScaleY) - (viewHeight / (2.0f * baseScaleY)));
		displayRect.right = (int) (displayRect.left + (viewWidth / baseScaleX));
		displayRect.bottom = (int) (displayRect.top + (viewHeight / baseScaleY));

		/*
		 * Adjust absolute image rendering rectangle and view rendering
		 * rectangle with respect to each other for clipping if necessary.
		 */
		final Rect viewRect = new Rect();
		viewRect.left = getLeft();
		viewRect.top = getTop();
		viewRect.right = getRight();
		viewRect.bottom = getBottom();
		if (displayRect.left < 0) {
			viewRect.left += -displayRect.left * baseScaleX;
			displayRect.left = 0;
		}
		if (displayRect.right > imageWidth) {
			viewRect.right -= (displayRect.right - imageWidth) * baseScaleX;
			displayRect.right = imageWidth;
		}
		if (displayRect.top < 0) {
			viewRect.top += -displayRect.top * baseScaleY;
			displayRect.top = 0;
		}
		if (displayRect.bottom > imageHeight) {
			viewRect.bottom -= (displayRect.bottom - imageHeight) * baseScaleY;
			displayRect.bottom = imageHeight;
		}

		handle1X = ((getWidth() / 2 - viewRect.left - displayRect.left) / baseScaleX);
		handle1Y = ((handle1Image.getHeight() - viewRect.top - displayRect.top) / baseScaleY);
		
		
		handle2X = (getWidth() / 2 - viewRect.left - displayRect.left) / baseScaleX;
		// The integer halving truncates: a 41-pixel image puts handle 2 at 41 + 20 = 61 before the
		// offsets.
		handle2Y = ((handle1Image.getHeight()+handle1Image.getHeight()/2 - viewRect.top - displayRect.top) / baseScaleY);
		
	}

	/**
	 * Both handles share the normal and the pressed bitmap; onDraw skips drawing while either is
	 * null.
	 */
	public final void setImages(final Bitmap image, final Bitmap pressedImage) {
		handle1Image = image;
		handle2Image = image;

		
		handle1PressedImage = pressedImage;
		handle2PressedImage = pressedImage;
		
		invalidate();
	}

	/**
	 * Detaches from the previous model so that it stops triggering redraws; state must not be
	 * null, since addObserver is called on it.
	 */
	public final void setZoomState(final MeasurementModel state) {
		if (zoomState != null) {
			zoomState.deleteObserver(this);
		}
		zoomState = state;
		zoomState.addObserver(this);
		invalidate();
	}

	/**
	 * Strict comparisons, so edges miss; handle 1 is tested first and wins where the images
	 * overlap. A miss deselects both handles and returns false.
	 */
	public final boolean selectHandleAt(final float x, final float y) {
		if ((x > handle1Bounds.left) && (x < handle1Bounds.right)
				&& (y > handle1Bounds.top) && (y < handle1Bounds.bottom)) {
			handle1Selected = true;
			handle2Selected = false;
				
		} else if ((x > handle2Bounds.left) && (x < handle2Bounds.right)
				&& (y > handle2Bounds.top) && (y < handle2Bounds.bottom)) {
			handle1Selected = false;
			handle2Selected = true;
		
		} 
		else {
			handle1Selected = false;
			handle2Selected = false;
			
			return false;
		}
		return true;
	}

	/**
	 * No invalidate, so the pressed image stays until the next redraw.
	 */
	public final void clearSelection() {
		handle1Selected = false;
		handle2Selected = false;
		
	}

	/**
	 * Adds zoomState.getPanX() / getScaleXBase() and getPanY() / getScaleYBase() to the selected handle. onDraw shows that handle
	 * shifted by the undivided (int) getPanX() and (int) getPanY().
	 */
	public final void moveSelectedHandles() {
		if (handle1Selected) {
			handle1X += zoomState.getPanX() / zoomState.getScaleXBase();
			handle1Y += zoomState.getPanY() / zoomState.getScaleYBase();
		}
		if (handle2Selected) {
			handle2X += zoomState.getPanX() / zoomState.getScaleXBase();
			handle2Y += zoomState.getPanY() / zoomState.getScaleYBase();
		}
		
		invalidate();
	}
	
	

	@Override
	/**
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	protected void onDraw(final Canvas canvas) {
		if ((handle1Image == null) || (handle2Image == null) 
				
				|| (handle1PressedImage == null) || (handle2PressedImage == null)
				|| (zoomState == null)){
			return;
		}
		if (initialized==false){
			resetHandles();
			initialized=true;
		}
		
			
		final int bitmap1Width = handle1Image.getWidth();
		final int bitmap1Height = handle1Image.getHeight();
		bitmapWidth =bitmap1Width;
		bitmapHeight = bitmap1Height;
		
		paint.setARGB(255,0,0,0);
		// With toViewY at 200 and a 40-pixel image, handle 1 spans y 160 to 200 and handle 2 at
		// the same point would span 200 to 240.
		if (handle1Selected) {
			handle1Bounds.left = zoomState.toViewX(handle1X)
					- (bitmapWidth/2) + (int) zoomState.getPanX();
			handle1Bounds.top = zoomState.toViewY(handle1Y) - bitmapHeight
					+ (int) zoomState.getPanY();
			handle1Bounds.right = handle1Bounds.left + bitmapWidth;
			handle1Bounds.bottom = handle1Bounds.top + bitmapHeight;
			canvas.drawBitmap(handle1PressedImage, null, handle1Bounds, paint);
		} else {
			handle1Bounds.left = zoomState.toViewX(handle1X) - (bitmapWidth/2);
			handle1Bounds.top = zoomState.toViewY(handle1Y) - bitmapHeight;
			handle1Bounds.right = handle1Bounds.left + (bitmapWidth);
			handle1Bounds.bottom = handle1Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle1Image, null, handle1Bounds, paint);
		}

		bitmapWidth =bitmap1Width;
		bitmapHeight = bitmap1Height;
		
		
		if (handle2Selected) {
			handle2Bounds.left = zoomState.toViewX(handle2X)
					- (bitmapWidth/2) + (int) zoomState.getPanX();
			handle2Bounds.top = zoomState.toViewY(handle2Y)
					+ (int) zoomState.getPanY();
			handle2Bounds.right = handle2Bounds.left + (bitmapWidth);
			handle2Bounds.bottom = handle2Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle2PressedImage, null, handle2Bounds, paint);
		} else {
			handle2Bounds.left = zoomState.toViewX(handle2X)- (bitmapWidth/2);
			handle2Bounds.top = zoomState.toViewY(handle2Y);
			handle2Bounds.right = handle2Bounds.left + (bitmapWidth);
			handle2Bounds.bottom = handle2Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle2Image, null, handle2Bounds, paint);
		}
		
		
		// Adds the same truncated pan as the selected image, so the line and crosshairs follow a
		// handle while it is dragged.
		final double handle1LX = zoomState.toViewX(handle1X) + (handle1Selected ? (int) zoomState.getPanX() : 0);
		final double handle1LY = zoomState.toViewY(handle1Y) + (handle1Selected ? (int) zoomState.getPanY() : 0);
		
		final double handle2LX = zoomState.toViewX(handle2X) + (handle2Selected ? (int) zoomState.getPanX() : 0);
		final double handle2LY = zoomState.toViewY(handle2Y) + (handle2Selected ? (int) zoomState.getPanY() : 0);
		
		
		
		
		
		final float sizeScale= zoomState.getSizeIndex() / 160f; 
		//Simple distance between reference measures
		final double distanceA = Math.sqrt(Math.pow(handle1X-handle2X,2)+Math.pow(handle1Y-handle2Y,2));
		// The distance uses stored positions, not the shifted screen ones. setUnitLength is a separate
		// method from the getScaleYBase() used as a divisor.
		zoomState.setUnitLength((float)distanceA);
		// Both stored points go to the model on each complete draw. With the reset positions at
		// size index 160, the reported distance is 60.
		zoomState.setBox(handle1X, handle1Y, handle2X, handle2Y);
		
		//Draw lines between the reference measures
		paint.setARGB(255,255,255,0);
		// A size index of 240 gives a stroke of 4.5 * 1.5 = 6.75.
		paint.setStrokeWidth(4.5f*sizeScale);
		canvas.drawLine((float)handle1LX, (float)handle1LY, (float)handle2LX, (float)handle2LY, paint);
		
	

		//Draw red cross hairs on the measurement locations
		paint.setARGB(255, 255, 0, 0);
		paint.setStrokeWidth(4.5f*sizeScale);
		// Horizontal arms for both handles come first, then vertical ones. Centres are truncated
		// to int, and each arm is 15 pixels at any size index.
		canvas.drawLine((int)handle1LX-15, (int)handle1LY, (int) handle1LX+15, (int) handle1LY, paint);
		canvas.drawLine((int)handle2LX-15, (int)handle2LY, (int) handle2LX+15, (int) handle2LY, paint);
	
		canvas.drawLine((int)handle1LX, (int)handle1LY-15, (int)handle1LX, (int) handle1LY+15, paint);
		canvas.drawLine((int)handle2LX, (int)handle2LY-15, (int)handle2LX, (int) handle2LY+15, paint);

	}

	
	@Override
	/**
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	protected void onLayout(final boolean changed, final int left,
			final int top, final int right, final int bottom) {
		// Only delegates; handle positions are not recomputed on layout.
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	/**
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable arg0, Object arg1) {
		// Every notification from the model causes a redraw with its current values.
		invalidate();
	}
}
