/*
 * Draws a six-point outline over a zoomable image and reports it to a MeasurementModel. Handle
 * positions come from resetHandles on the first complete onDraw or from placeHandles. They move
 * through selectHandleAt followed by moveSelectedHandles. Each onDraw lays out one bounds Rect per
 * handle for later hit-testing, and hands the model the stored points and the distance between
 * handles 5 and 6. setImages and setZoomState must both be called before anything is drawn, and
 * zoomState must be set before resetHandles, placeHandles or moveSelectedHandles.
 */
package com.allaro.breastimate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sonyericsson.zoom.MeasurementModel;
import com.sonyericsson.zoom.ZoomState;

import java.util.Observable;
import java.util.Observer;

/**
 * Overlay of six handles drawn over an image, joined by lines and a translucent fill. Handles 1, 3
 * and 5 form the left column and 2, 4 and 6 the right; every drawing and outline step relies on
 * that pairing. Positions are stored in the coordinates passed to zoomState.toViewX(float) and
 * zoomState.toViewY(float), not in screen pixels.
 */
public class ImageMeasureBraView extends ImageView implements Observer{
	private Bitmap handle1Image;
	private Bitmap handle2Image;
	private Bitmap handle3Image;
	private Bitmap handle4Image;
	private Bitmap handle5Image;
	private Bitmap handle6Image;
	private Bitmap handle1PressedImage;
	private Bitmap handle2PressedImage;
	private Bitmap handle3PressedImage;
	private Bitmap handle4PressedImage;
	private Bitmap handle5PressedImage;
	private Bitmap handle6PressedImage;
	
	/**
	 * Read by onDraw: while it is false, the next draw that passes the null checks calls
	 * resetHandles and sets it true. It is public, so setting it true beforehand keeps positions
	 * that placeHandles or other code assigned.
	 */
	public boolean initialized;
	
	/**
	 * One Paint serves every draw call in onDraw. Its colour and stroke width are changed step by
	 * step there, so each drawing call depends on the settings made just before it.
	 */
	private final Paint paint;
	/**
	 * Screen rectangles of the handle images as last drawn; selectHandleAt tests touches against
	 * them. They stay all zero until the first complete onDraw, so no touch can select a handle
	 * before then.
	 */
	private final Rect handle1Bounds;
	private final Rect handle2Bounds;
	private final Rect handle3Bounds;
	private final Rect handle4Bounds;
	private final Rect handle5Bounds;
	private final Rect handle6Bounds;
	private final ZoomState zoomHelper;
	/**
	 * Observed model: it converts stored positions for drawing, supplies pan, scale and size
	 * values, and receives the measured points. It is replaced only through setZoomState.
	 */
	private MeasurementModel zoomState;
	/**
	 * selectHandleAt sets exactly one of these flags or none, and clearSelection clears all of
	 * them. moveSelectedHandles and onDraw apply the pan to whichever flag is set.
	 */
	private boolean handle1Selected;
	private boolean handle2Selected;
	private boolean handle3Selected;
	private boolean handle4Selected;
	private boolean handle5Selected;
	private boolean handle6Selected;
	
	/**
	 * Stored handle positions, all 0 after construction; onDraw converts them with
	 * zoomState.toViewX and toViewY on each frame.
	 */
	public float handle1X;
	public float handle1Y;
	public float handle2X;
	public float handle2Y;
	public float handle3X;
	public float handle3Y;
	public float handle4X;
	public float handle4Y;
	public float handle5X;
	public float handle5Y;
	public float handle6X;
	public float handle6Y;
	/**
	 * Copied from handle1Image in onDraw and used for every handle's bounds, because setImages
	 * gives all handles the same bitmap.
	 */
	int bitmapWidth;
	int bitmapHeight;

	/**
	 * Creates an ImageMeasureBraView.
	 * 
	 * @param context
	 *            The current activity context.
	 * @param attrs
	 *            The view attributes.
	 */
	public ImageMeasureBraView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// FILTER_BITMAP_FLAG enables filtering whenever drawBitmap scales an image into its bounds
		// Rect.
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		handle1Bounds = new Rect();
		handle2Bounds = new Rect();
		handle3Bounds = new Rect();
		handle4Bounds = new Rect();
		handle5Bounds = new Rect();
		handle6Bounds = new Rect();
		zoomHelper = new ZoomState();
		
		handle1X = 0;
		handle1Y = 0;
	
		handle2X = 0;
		handle2Y = 0;
		
		handle3X = 0;
		handle3Y = 0;
		
		handle4X = 0;
		handle4Y = 0;
		
		handle5X = 0;
		handle5Y = 0;
		
		handle6X = 0;
		handle6Y = 0;
	}

	/**
	 * Places the six handles at fixed starting points scaled by zoomState.getSizeIndex() / 240 * 1.5. With
	 * getSizeIndex() at 160 the factor is 1.0 and handle 1 lands at (124, 134); at 240 it is 1.5 and handle 1
	 * lands at (186, 201). Requires setZoomState first, otherwise zoomState is null.
	 */
	public final void resetHandles() {
		
		// The 240f literal makes the division floating point, so a size index of 200 gives 200 /
		// 240 * 1.5 = 1.25 instead of truncating to 0. The assignments follow the fill path's
		// order 1, 2, 4, 6, 5, 3, but each is independent, so the order has no effect.
		handle1X = 124*(zoomState.getSizeIndex() / 240f)*1.5f;
		handle1Y = 134*(zoomState.getSizeIndex() / 240f)*1.5f;
		
		handle2X = 194*(zoomState.getSizeIndex() / 240f)*1.5f;
		handle2Y = 134*(zoomState.getSizeIndex() / 240f)*1.5f;
		
		handle4X = 195*(zoomState.getSizeIndex() / 240f)*1.5f;
		handle4Y = 152*(zoomState.getSizeIndex() / 240f)*1.5f;
		
		handle6X = 194*(zoomState.getSizeIndex() / 240f)*1.5f;
		handle6Y = 164*(zoomState.getSizeIndex() / 240f)*1.5f;
		
		handle5X = 125*(zoomState.getSizeIndex() / 240f)*1.5f;
		handle5Y = 166*(zoomState.getSizeIndex() / 240f)*1.5f;
		
		handle3X = 123*(zoomState.getSizeIndex() / 240f)*1.5f;
		handle3Y = 149*(zoomState.getSizeIndex() / 240f)*1.5f;
	}

	/**
	 * Centres the pattern horizontally in the view and converts it to stored coordinates by
	 * removing the visible image offset and dividing by the base scale. It reads zoomState and
	 * handle1Image, so setZoomState and setImages must come first. It leaves initialized alone, so
	 * while that flag is false the next onDraw replaces these positions with resetHandles.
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
		// The visible part of the image, in image units. imageWidth * zoomScaleX is its midpoint
		// and half the view width is subtracted from it. With image width 400, zoomScaleX 0.5,
		// view width 480 and baseScaleX 2, left is 200 - 120 = 80 and right is 80 + 240 = 320.
		displayRect.left = (int) ((imageWidth * zoomScaleX) - (viewWidth / (2.0f * baseScaleX)));
		displayRect.top = (int) ((imageHeight * zoomScaleY) - (viewHeight / (2.0f * baseScaleY)));
		displayRect.right = (int) (displayRect.left + (viewWidth / baseScaleX));
		displayRect.bottom = (int) (displayRect.top + (viewHeight / baseScaleY));

		/*
		 * Adjust absolute image rendering rectangle and view rendering
		 * rectangle with respect to each other for clipping if necessary.
		 */
		final Rect viewRect = new Rect();
		// The view's layout position, taken from getLeft through getBottom, so it is in the
		// parent's coordinates.
		viewRect.left = getLeft();
		viewRect.top = getTop();
		viewRect.right = getRight();
		viewRect.bottom = getBottom();
		// Where the visible region runs past an image edge, the overhang is cut from displayRect
		// and the same distance on screen (overhang times base scale) moves into viewRect. With
		// displayRect.left at -20 and baseScaleX 2, viewRect.left grows by 40 and displayRect.left
		// becomes 0. The compound assignment narrows the float back to int.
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

		// The numerator is integer arithmetic, so getWidth() / 2 and the half image width truncate
		// before the float division. With view width 480, image width 40, viewRect.left 0,
		// displayRect.left 80 and baseScaleX 2, handle 1 lands at (240 - 20 - 0 - 80) / 2 = 70.
		// Handles 2, 3 and 4 land at 90, 60 and 100, so the middle row is widest.
		handle1X = ((getWidth() /2 - handle1Image.getWidth() / 2 - viewRect.left - displayRect.left) / baseScaleX);
		// Rows sit three, four and five handle-image heights down, before the same offsets and
		// scale are applied.
		handle1Y = ((handle1Image.getHeight()*3 - viewRect.top - displayRect.top) / baseScaleY);
		
		
		handle2X = (getWidth()/2 +handle1Image.getWidth() / 2 - viewRect.left - displayRect.left) / baseScaleX;
		handle2Y = ((handle1Image.getHeight()*3 - viewRect.top - displayRect.top) / baseScaleY);
		
		
		handle3X = (getWidth()/2 -handle1Image.getWidth() - viewRect.left - displayRect.left) / baseScaleX;
		handle3Y = ((handle1Image.getHeight()*4 - viewRect.top - displayRect.top) / baseScaleY);
		
		
		handle4X = (getWidth()/2 +handle1Image.getWidth() - viewRect.left - displayRect.left) / baseScaleX;
		handle4Y = ((handle1Image.getHeight()*4 - viewRect.top - displayRect.top) / baseScaleY);
		
		
		handle5X=(getWidth()/2 - handle1Image.getWidth() / 2 - viewRect.left - displayRect.left) / baseScaleX;
		handle5Y = ((handle1Image.getHeight()*5 - viewRect.top - displayRect.top) / baseScaleY);
		
		
		handle6X = (getWidth()/2 +handle1Image.getWidth() / 2 - viewRect.left - displayRect.left) / baseScaleX;
		handle6Y = ((handle1Image.getHeight()*5 - viewRect.top - displayRect.top) / baseScaleY);
		
	}

	/**
	 * One pair of bitmaps, normal and pressed, serves all six handles. onDraw draws nothing while
	 * any of them is null.
	 */
	public final void setImages(final Bitmap image, final Bitmap pressedImage) {
		handle1Image = image;
		handle2Image = image;
		handle3Image = image;
		handle4Image = image;
		handle5Image = image;
		handle6Image = image;

		
		handle1PressedImage = pressedImage;
		handle2PressedImage = pressedImage;
		handle3PressedImage = pressedImage;
		handle4PressedImage = pressedImage;
		handle5PressedImage = pressedImage;
		handle6PressedImage = pressedImage;
		invalidate();
	}

	/**
	 * Detaching from the previous model first means its later changes no longer invalidate this
	 * view. state must not be null, because addObserver is called on it. Stored handle positions
	 * are kept unchanged.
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
	 * The touch point must be in the same coordinates as the bounds from the last onDraw. The
	 * comparisons are strict, so a point exactly on an edge misses. Handles are tried in order 1
	 * to 6, and the first hit wins where images overlap. On a miss every handle is deselected.
	 */
	public final boolean selectHandleAt(final float x, final float y) {
		if ((x > handle1Bounds.left) && (x < handle1Bounds.right)
				&& (y > handle1Bounds.top) && (y < handle1Bounds.bottom)) {
			handle1Selected = true;
			handle2Selected = false;
			handle3Selected = false;
			handle4Selected = false;	
			handle5Selected = false;	
			handle6Selected = false;				
		} else if ((x > handle2Bounds.left) && (x < handle2Bounds.right)
				&& (y > handle2Bounds.top) && (y < handle2Bounds.bottom)) {
			handle1Selected = false;
			handle2Selected = true;
			handle3Selected = false;
			handle4Selected = false;
			handle5Selected = false;
			handle6Selected = false;
		} else if ((x > handle3Bounds.left) && (x < handle3Bounds.right)
				&& (y > handle3Bounds.top) && (y < handle3Bounds.bottom)) {
			handle1Selected = false;
			handle2Selected = false;
			handle3Selected = true;
			handle4Selected = false;
			handle5Selected = false;
			handle6Selected = false;
		}
		else if ((x > handle4Bounds.left) && (x < handle4Bounds.right)
				&& (y > handle4Bounds.top) && (y < handle4Bounds.bottom)) {
			handle1Selected = false;
			handle2Selected = false;
			handle3Selected = false;
			handle4Selected = true;
			handle5Selected = false;
			handle6Selected = false;
		}
		else if ((x > handle5Bounds.left) && (x < handle5Bounds.right)
				&& (y > handle5Bounds.top) && (y < handle5Bounds.bottom)) {
			handle1Selected = false;
			handle2Selected = false;
			handle3Selected = false;
			handle4Selected = false;
			handle5Selected = true;
			handle6Selected = false;
		}
		else if ((x > handle6Bounds.left) && (x < handle6Bounds.right)
				&& (y > handle6Bounds.top) && (y < handle6Bounds.bottom)) {
			handle1Selected = false;
			handle2Selected = false;
			handle3Selected = false;
			handle4Selected = false;
			handle5Selected = false;
			handle6Selected = true;
		}
		else {
			handle1Selected = false;
			handle2Selected = false;
			handle3Selected = false;
			handle4Selected = false;
			handle5Selected = false;
			handle6Selected = false;
			return false;
		}
		return true;
	}

	/**
	 * Does not call invalidate, so pressed images stay on screen until the next redraw.
	 */
	public final void clearSelection() {
		handle1Selected = false;
		handle2Selected = false;
		handle3Selected = false;
		handle4Selected = false;
		handle5Selected = false;
		handle6Selected = false;
	}

	/**
	 * onDraw shows a selected handle shifted by (int) zoomState.getPanX() and (int) zoomState.getPanY() screen
	 * pixels. This adds getPanX() / getScaleXBase() and getPanY() / getScaleYBase() to the stored position; with getPanX() at 30 and getScaleXBase() at
	 * 2, the X coordinate grows by 15.
	 */
	public final void moveSelectedHandles() {
		// Each call adds the current pan again, so two calls with an unchanged pan move the handle
		// twice as far.
		if (handle1Selected) {
			handle1X += zoomState.getPanX() / zoomState.getScaleXBase();
			handle1Y += zoomState.getPanY() / zoomState.getScaleYBase();
		}
		if (handle2Selected) {
			handle2X += zoomState.getPanX() / zoomState.getScaleXBase();
			handle2Y += zoomState.getPanY() / zoomState.getScaleYBase();
		}
		if (handle3Selected) {
			handle3X += zoomState.getPanX() / zoomState.getScaleXBase();
			handle3Y += zoomState.getPanY() / zoomState.getScaleYBase();
		}
		if (handle4Selected) {
			handle4X += zoomState.getPanX() / zoomState.getScaleXBase();
			handle4Y += zoomState.getPanY() / zoomState.getScaleYBase();
		}
		if (handle5Selected) {
			handle5X += zoomState.getPanX() / zoomState.getScaleXBase();
			handle5Y += zoomState.getPanY() / zoomState.getScaleYBase();
		}
		if (handle6Selected) {
			handle6X += zoomState.getPanX() / zoomState.getScaleXBase();
			handle6Y += zoomState.getPanY() / zoomState.getScaleYBase();
		}
		invalidate();
	}
	
	

	@Override
	/**
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	protected void onDraw(final Canvas canvas) {
		// Until all twelve bitmaps and the model are set, nothing is drawn and resetHandles does
		// not run, so initialized stays false.
		if ((handle1Image == null) || (handle2Image == null) || (handle3Image == null) || (handle4Image == null) || (handle5Image == null) || (handle6Image == null)
				|| (handle1PressedImage == null) || (handle2PressedImage == null) || (handle3PressedImage == null) || (handle4PressedImage == null)  || (handle5PressedImage == null) || (handle6PressedImage == null)
				|| (zoomState == null)){
			return;
		}
		// resetHandles reads zoomState, which the check above has just confirmed is set.
		if (initialized==false){
			resetHandles();
			initialized=true;
		}
		
			
		final int bitmap1Width = handle1Image.getWidth();
		final int bitmap1Height = handle1Image.getHeight();
		bitmapWidth =bitmap1Width;
		bitmapHeight = bitmap1Height;
		
		paint.setARGB(255,0,0,0);
		// Odd handles are drawn with their right edge on the handle point and even handles with
		// their left edge on it, both centred vertically, so each column's images sit outside the
		// shape. A selected handle is also shifted by (int) zoomState.getPanX() and (int) zoomState.getPanY(),
		// and its bounds move with it for hit-testing.
		if (handle1Selected) {
			// With toViewX(handle1X) at 100, toViewY at 200 and a 40 by 40 image, handle 1 covers
			// x 60 to 100 and y 180 to 220. The cast truncates the pan, so a pan of 7.8 shifts the
			// image by 7.
			handle1Bounds.left = zoomState.toViewX(handle1X)
					- (bitmapWidth) + (int) zoomState.getPanX();
			handle1Bounds.top = zoomState.toViewY(handle1Y) - (bitmapHeight/2)
					+ (int) zoomState.getPanY();
			handle1Bounds.right = handle1Bounds.left + (bitmapWidth);
			handle1Bounds.bottom = handle1Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle1PressedImage, null, handle1Bounds, paint);
		} else {
			handle1Bounds.left = zoomState.toViewX(handle1X) - (bitmapWidth);
			handle1Bounds.top = zoomState.toViewY(handle1Y) - (bitmapHeight/2);
			handle1Bounds.right = handle1Bounds.left + (bitmapWidth);
			handle1Bounds.bottom = handle1Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle1Image, null, handle1Bounds, paint);
		}

		
		
		if (handle2Selected) {
			handle2Bounds.left = zoomState.toViewX(handle2X)
					+ (int) zoomState.getPanX();
			handle2Bounds.top = zoomState.toViewY(handle2Y) - (bitmapHeight/2)
					+ (int) zoomState.getPanY();
			handle2Bounds.right = handle2Bounds.left + (bitmapWidth);
			handle2Bounds.bottom = handle2Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle2PressedImage, null, handle2Bounds, paint);
		} else {
			handle2Bounds.left = zoomState.toViewX(handle2X);
			handle2Bounds.top = zoomState.toViewY(handle2Y) - (bitmapHeight/2);
			handle2Bounds.right = handle2Bounds.left + (bitmapWidth);
			handle2Bounds.bottom = handle2Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle2Image, null, handle2Bounds, paint);
		}
		
		
		if (handle3Selected) {
			handle3Bounds.left = zoomState.toViewX(handle3X)
					- (bitmapWidth) + (int) zoomState.getPanX();
			handle3Bounds.top = zoomState.toViewY(handle3Y) - (bitmapHeight/2)
					+ (int) zoomState.getPanY();
			handle3Bounds.right = handle3Bounds.left + (bitmapWidth);
			handle3Bounds.bottom = handle3Bounds.top + (bitmapHeight+0);
			canvas.drawBitmap(handle3PressedImage, null, handle3Bounds, paint);
		} else {
			handle3Bounds.left = zoomState.toViewX(handle3X) - (bitmapWidth);
			handle3Bounds.top = zoomState.toViewY(handle3Y) - (bitmapHeight/2);
			handle3Bounds.right = handle3Bounds.left + (bitmapWidth);
			handle3Bounds.bottom = handle3Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle3Image, null, handle3Bounds, paint);
		}
		
		
		if (handle4Selected) {
			handle4Bounds.left = zoomState.toViewX(handle4X)
					+ (int) zoomState.getPanX();
			handle4Bounds.top = zoomState.toViewY(handle4Y) - (bitmapHeight/2)
					+ (int) zoomState.getPanY();
			handle4Bounds.right = handle4Bounds.left + (bitmapWidth);
			handle4Bounds.bottom = handle4Bounds.top + (bitmapHeight+0);
			canvas.drawBitmap(handle4PressedImage, null, handle4Bounds, paint);
		} else {
			handle4Bounds.left = zoomState.toViewX(handle4X);
			handle4Bounds.top = zoomState.toViewY(handle4Y) - (bitmapHeight/2);
			handle4Bounds.right = handle4Bounds.left + (bitmapWidth);
			handle4Bounds.bottom = handle4Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle4Image, null, handle4Bounds, paint);
		}
		
		if (handle5Selected) {
			handle5Bounds.left = zoomState.toViewX(handle5X)
					- (bitmapWidth) + (int) zoomState.getPanX();
			handle5Bounds.top = zoomState.toViewY(handle5Y) - (bitmapHeight/2)
					+ (int) zoomState.getPanY();
			handle5Bounds.right = handle5Bounds.left + (bitmapWidth);
			handle5Bounds.bottom = handle5Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle5PressedImage, null, handle5Bounds, paint);
		} else {
			handle5Bounds.left = zoomState.toViewX(handle5X) - (bitmapWidth);
			handle5Bounds.top = zoomState.toViewY(handle5Y) - (bitmapHeight/2);
			handle5Bounds.right = handle5Bounds.left + (bitmapWidth);
			handle5Bounds.bottom = handle5Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle5Image, null, handle5Bounds, paint);
		}
		if (handle6Selected) {
			handle6Bounds.left = zoomState.toViewX(handle6X)
					+ (int) zoomState.getPanX();
			handle6Bounds.top = zoomState.toViewY(handle6Y) - (bitmapHeight/2)
					+ (int) zoomState.getPanY();
			handle6Bounds.right = handle6Bounds.left + (bitmapWidth);
			handle6Bounds.bottom = handle6Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle6PressedImage, null, handle6Bounds, paint);
		} else {
			handle6Bounds.left = zoomState.toViewX(handle6X);
			handle6Bounds.top = zoomState.toViewY(handle6Y) - (bitmapHeight/2);
			handle6Bounds.right = handle6Bounds.left + (bitmapWidth);
			handle6Bounds.bottom = handle6Bounds.top + (bitmapHeight);
			canvas.drawBitmap(handle6Image, null, handle6Bounds, paint);
		}
		
		
		
		// The same truncated pan shift used for the images above, so each line, crosshair and fill
		// corner meets a selected handle where it is drawn.
		final double handle1LX = zoomState.toViewX(handle1X) + (handle1Selected ? (int) zoomState.getPanX() : 0);
		final double handle1LY = zoomState.toViewY(handle1Y) + (handle1Selected ? (int) zoomState.getPanY() : 0);
		
		final double handle2LX = zoomState.toViewX(handle2X) + (handle2Selected ? (int) zoomState.getPanX() : 0);
		final double handle2LY = zoomState.toViewY(handle2Y) + (handle2Selected ? (int) zoomState.getPanY() : 0);
		
		final double handle3LX = zoomState.toViewX(handle3X) + (handle3Selected ? (int) zoomState.getPanX() : 0);
		final double handle3LY = zoomState.toViewY(handle3Y) + (handle3Selected ? (int) zoomState.getPanY() : 0);
		
		final double handle4LX = zoomState.toViewX(handle4X) + (handle4Selected ? (int) zoomState.getPanX() : 0);
		final double handle4LY = zoomState.toViewY(handle4Y) + (handle4Selected ? (int) zoomState.getPanY() : 0);
		
		final double handle5LX = zoomState.toViewX(handle5X) + (handle5Selected ? (int) zoomState.getPanX() : 0);
		final double handle5LY = zoomState.toViewY(handle5Y) + (handle5Selected ? (int) zoomState.getPanY() : 0);

		final double handle6LX = zoomState.toViewX(handle6X) + (handle6Selected ? (int) zoomState.getPanX() : 0);
		final double handle6LY = zoomState.toViewY(handle6Y) + (handle6Selected ? (int) zoomState.getPanY() : 0);
		
		
		//Simple distance between reference measures
		final double distanceA = Math.sqrt(Math.pow(handle5X-handle6X,2)+Math.pow(handle5Y-handle6Y,2));
		// Stroke width scales with zoomState.getSizeIndex(): 4.5 at 160 and 4.5 * 1.5 = 6.75 at 240. The
		// 15-pixel crosshair arms below do not scale.
		final float sizeScale= zoomState.getSizeIndex() / 160f; 
		// Uses stored positions, so no pan that is only shown on screen is counted; handle 5 at
		// (0, 0) and handle 6 at (3, 4) give 5. The model is updated on every complete draw and
		// holds the values from the most recent one.
		zoomState.setMeasuredLength((float)distanceA);
		// The points go in outline order 1, 2, 4, 6, 5, 3, the same order as the fill path below.
		zoomState.setPoints(handle1X, handle1Y, handle2X, handle2Y,handle4X, handle4Y,handle6X, handle6Y,handle5X, handle5Y,handle3X, handle3Y);
		paint.setStrokeWidth(4.5f*sizeScale);
		paint.setARGB(255,255,105,180);
		// The drawing order sets the layering: the top line (1 to 2), the bottom line (5 to 6),
		// the yellow sides down each column, then red crosshairs on top.
		canvas.drawLine((float)handle1LX, (float)handle1LY, (float)handle2LX, (float)handle2LY, paint);
		
		paint.setARGB(255,0,255,0);
		canvas.drawLine((float)handle5LX, (float)handle5LY, (float)handle6LX, (float)handle6LY, paint);
		
		paint.setARGB(255,255,255,0);
		canvas.drawLine((float)handle1LX, (float)handle1LY, (float)handle3LX, (float)handle3LY, paint);
		canvas.drawLine((float)handle3LX, (float)handle3LY, (float)handle5LX, (float)handle5LY, paint);
		canvas.drawLine((float)handle2LX, (float)handle2LY, (float)handle4LX, (float)handle4LY, paint);
		canvas.drawLine((float)handle4LX, (float)handle4LY, (float)handle6LX, (float)handle6LY, paint);

		paint.setARGB(255, 255, 0, 0);
		paint.setStrokeWidth(4.5f*sizeScale);
	
		
		// Centres are truncated to int before the 15-pixel offsets, so a point at x 100.7 gets an
		// arm from 85 to 115.
		canvas.drawLine((int)handle1LX-15, (int)handle1LY, (int) handle1LX+15, (int) handle1LY, paint);
		canvas.drawLine((int)handle1LX, (int)handle1LY-15, (int)handle1LX, (int) handle1LY+15, paint);
	
		
		canvas.drawLine((int)handle2LX-15, (int)handle2LY, (int) handle2LX+15, (int) handle2LY, paint);
		canvas.drawLine((int)handle2LX, (int)handle2LY-15, (int)handle2LX, (int) handle2LY+15, paint);
	
		
		canvas.drawLine((int)handle3LX-15, (int)handle3LY, (int) handle3LX+15, (int) handle3LY, paint);
		canvas.drawLine((int)handle3LX, (int)handle3LY-15, (int)handle3LX, (int) handle3LY+15, paint);
	
		
		canvas.drawLine((int)handle4LX-15, (int)handle4LY, (int) handle4LX+15, (int) handle4LY, paint);
		canvas.drawLine((int)handle4LX, (int)handle4LY-15, (int)handle4LX, (int) handle4LY+15, paint);
		
	
		
		canvas.drawLine((int)handle5LX-15, (int)handle5LY, (int) handle5LX+15, (int) handle5LY, paint);
		canvas.drawLine((int)handle5LX, (int)handle5LY-15, (int)handle5LX, (int) handle5LY+15, paint);
	
		
		
		canvas.drawLine((int)handle6LX-15, (int)handle6LY, (int) handle6LX+15, (int) handle6LY, paint);
		canvas.drawLine((int)handle6LX, (int)handle6LY-15, (int)handle6LX, (int) handle6LY+15, paint);
	
	
		final int canvaWidth = getWidth();
		final int canvaHeight = getHeight();
		// Alpha 50 out of 255 keeps the fill translucent. Because it is drawn last, it also tints
		// the lines and crosshairs beneath it.
		paint.setARGB(50, 255, 255,0);
		
		// Translucent fill of the area enclosed by the six handles
	    Path path = new Path();
	    // The path is never closed explicitly; with the Paint's default fill style, drawPath still
	    // closes it from handle 3 back to handle 1. The stroke width does not affect a filled
	    // path.
	    path.moveTo((float)handle1LX, (float)handle1LY);
	    path.lineTo((float)handle2LX, (float)handle2LY);
	    path.lineTo((float)handle4LX, (float)handle4LY);
	    path.lineTo((float)handle6LX, (float)handle6LY);
	    path.lineTo((float)handle5LX, (float)handle5LY);
	    path.lineTo((float)handle3LX, (float)handle3LY);
	    canvas.drawPath(path, paint);
	    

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
		// Every notification from the observed model triggers a redraw, which reads pan, scale and
		// conversions from it again.
		invalidate();
	}
}
