/*
 * Observable model behind the zoomed measurement image. It holds the zoom level (maxZoom), the
 * normalized focus (scaleX, scaleY, where 0.5 is centred), a handle-drag offset, the view mapping,
 * six outline points and a unit length. From these it derives band and cup sizes. Most setters
 * call setChanged only when a value differs, and observers hear nothing until notifyObservers is
 * called, which ZoomController and AnimationTask do after each change. setUnitLength,
 * setMeasuredLength and setSizeIndex never mark changes.
 */
package com.sonyericsson.zoom;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Observable;

public final class MeasurementModel extends Observable {
    
    /**
     * Six outline vertices, taken in order as a closed polygon by computeCupIndex.
     */
    double x0;
    double y0;
    double x1;
    double y1;
    double x2;
    double y2;
    double x3;
    double y3;
    double x4;
    double y4;
    double x5;
    double y5;

    double boxLeft, boxTop, boxRight, boxBottom;
    
    /**
     * scaleX and scaleY are the focus position, bounded by ZoomController's limits rather than
     * here.
     */
    private float scaleX, scaleY;
    float scaleXBase, scaleYBase;
     private float panX, panY;
    private float maxZoom;
    private static ZoomStub[] stubs = new ZoomStub[0];
    private Rect viewRect, imageRect; 
    /**
     * Set together with the base scales in setScaleBase.
     */
    float cropLeft, cropTop, cropRight, cropBottom;
    int sizeIndex;
    float unitLength;
    float volumePercent;
    double volume;
    float measuredLength;

    /**
     * Body length is 7 unit lengths; unitLength 30 and measuredLength 42 give 42 / 210 = 20
     * percent.
     */
    private float updateVolumePercent() {
        final float bodyLength = unitLength * 7;
        volumePercent = measuredLength / bodyLength * 100.0f;
        return volumePercent; 
    }
    
    Point[] points = new Point[6];
    public float ratioDivisor = 0.4f;
    public float sizeOffset = 14.0f;
    
    private static int[] bandSizes = {
        28, 30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 50
    };
    
    private static String[] cupNames = {
        "AA", "A", "B", "C", "D", "DD", "DDD/E", "F", "G", "H", "I", "J", "K", "L", "M", 
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"     
    };
    
    /**
     * Shoelace formula, with j % length closing the polygon back to the first vertex. The result
     * is signed, so reversing the vertex order negates it, and an empty array gives 0.
     */
    private static double polygonArea(Point[] P) {

        double area = 0;
        for (int i = 0, j = 1; i < P.length; i++, j++) {
            area += P[i].x * P[j % P.length].y;
            area -= P[i].y * P[j % P.length].x;
        }
        area /= 2.0;

        return (area);
    }

    public final float getScaleX() {
        return scaleX;
    }

    /**
     * Horizontal zoom: the full zoom level unless the aspect ratio scale is below 1. With maxZoom
     * 2, scale 0.5 gives 1 and scale 2 gives 2.
     */
    public final float clampScale(final float scale) {
        return Math.min(maxZoom, maxZoom * scale);
    }
    
    public final void setBox(double bLeft, double bTop, double bRight, double bBottom){
        this.boxLeft  = bLeft;
        this.boxTop  = bTop;
        this.boxRight  = bRight;
        this.boxBottom  = bBottom;
        setChanged();
    }
    
    public final void setPoints(double x10, double y10, double x11, double y11,
            double x12, double y12, double x13, double y13, double x14, double y14, 
            double x15, double y15){
        this.x0  = x10;
        this.y0  = y10;
        this.x1  = x11;
        this.y1  = y11;
        this.x2  = x12;
        this.y2  = y12;
        this.x3  = x13;
        this.y3  = y13;
        this.x4  = x14;
        this.y4  = y14;
        this.x5  = x15;
        this.y5  = y15;
        setChanged();
    }

    /**
     * Holds the handle-drag offset in pixels from the touch-down point; each axis marks a change
     * only if it moved.
     */
    public final void setPan(final float dx, final float dy) {
        if (dx != panX) {
            this.panX = dx;
            setChanged();
        }
        if (dy != panY) {
            this.panY = dy;
            setChanged();
        }
        
    }

    public final void setScaleBase(final float x, final float y, final float cl, final float ct, 
            final float cr, final float cb) {
        this.scaleXBase = x;
        this.scaleYBase = y;
        this.cropLeft = cl;
        this.cropTop = ct;
        this.cropRight = cr;
        this.cropBottom = cb;
        setChanged();
    }

    public final float getScaleY() {
        return scaleY;
    }

    /**
     * Vertical counterpart of clampScale: with maxZoom 2, scale 2 gives 1 and scale 0.5 gives 2.
     */
    public final float clampInverseScale(final float scale) {
        return Math.min(maxZoom, maxZoom / scale);
    }

    public final void setScaleX(final float scaleX) {
        if (scaleX != this.scaleX) {
            this.scaleX = scaleX;
            setChanged();
        }
    }

    public final void setScaleY(final float scaleY) {
        if (scaleY != this.scaleY) {
            this.scaleY = scaleY;
            setChanged();
        }
    }

    public final float getMaxZoom() {
        return maxZoom;
    }

    public final void setMaxZoom(final float maxZoom) {
        if (maxZoom != this.maxZoom) {
            this.maxZoom = maxZoom;
            setChanged();
        }
    }

    public final float getPanX() {
        return panX;
    }

    public final float getPanY() {
        return panY;
    }

    public final int getSizeIndex() {
        return sizeIndex;
    }
    
    /**
     * Maps x to view pixels as scaleXBase·(x − viewRect.left) + imageRect.left, truncated. For
     * example, base 2, view left 10, image left 5 and x 30 give 45. setRects must have been called
     * first.
     */
    public final int toViewX(final float x) {
        final float cxb = scaleXBase;
        final float left = viewRect.left * cxb;
        final float size = cxb * x - left + imageRect.left;
        return (int) size;
    }

    public final int toViewY(final float y) {
        final float cyb = scaleYBase;
        final float top = viewRect.top * cyb;
        final float scale = cyb * y - top + imageRect.top;
        return (int) scale;
    }

    public final float getScaleXBase() {
        return scaleXBase;
    }

    public final float getScaleYBase() {
        return scaleYBase;
    }
    
    public final void setUnitLength(final float unitLength) {
        this.unitLength = unitLength;
    }

    public final String getCupName() {
        final int i = computeCupIndex();
        if (i < 0) {
            return "?";
        }
        return i >= cupNames.length ? "?" : cupNames[i];
    }
    
    public final void setMeasuredLength(final float measuredLength) {
        this.measuredLength = measuredLength;
    }

    /**
     * Recomputes the ratio from the current points on every call and stores it in volume as a side
     * effect.
     */
    public final int computeCupIndex() {
        int index = -1;
        final float body_height = unitLength * 7;
        System.out.println("body_height ********* " + body_height);
        
        // convert point x, y to temp points 
        points[0] = new Point((int)x0, (int)y0);
        points[1] = new Point((int)x1, (int)y1);
        points[2] = new Point((int)x2, (int)y2);
        points[3] = new Point((int)x3, (int)y3);
        points[4] = new Point((int)x4, (int)y4);
        points[5] = new Point((int)x5, (int)y5);
        
        for (int i = 0; i < 6; i++) {
            System.out.println("*********" + points[i].x + "  " + points[i].y);
        }
        
        double area = polygonArea(points);
        // Polygon area divided by the square of the body height (7 unit lengths), times 100.
        volume = area / Math.pow(body_height, 2.0) * 100.0;
        System.out.println("********* vol==" + volume);
        final double ratio = volume;
        System.out.println("ratio == " + ratio);
        // Ratios up to 1.8 map through fixed thresholds to indexes 0 to 4; any ratio at or below
        // 1.4, negative included, gives 0.
        if (ratio <= 1.4) {
            index = 0;
        } else if ( ratio <= 1.5) {
            index = 1;
        } else if ( ratio <= 1.6) {
            index = 2;
        } else if ( ratio <= 1.7) {
            index = 3;
        } else if ( ratio <= 1.8 ) {
            index = 4;
        } else {
            // Above 1.8, the index is volume / ratioDivisor truncated: 2.0 / 0.4 gives 5 and 1.9 /
            // 0.4 gives 4.
            index = (int) (volume / ratioDivisor );
        }
        
        // Indexes outside cupNames, such as 30 from volume 12, become -1, which getCupName shows
        // as "?".
        if (index >= 0 && index < cupNames.length) {
            System.out.println("index == " + index);
        } else {
            index = -1;
        }
        return index;
    }

    public final int getBandSize() {
        // 20 percent minus sizeOffset 14 gives index 6, which is band 40; indexes outside 0 to 11
        // return -1.
        final int i = (int) ((double) updateVolumePercent() - sizeOffset);
        return i < 0 || i >= bandSizes.length ? -1 : bandSizes[i];
    }
    
    public final int getBandIndex() {
        final int i = (int) ((double) updateVolumePercent() - sizeOffset);
        return i < 0 || i >= bandSizes.length ? -1 : i;
    }

    /**
     * Compares by reference, so a new Rect with the same bounds still marks a change, while
     * mutating the held Rect does not.
     */
    public final void setRects(final Rect viewRect, final Rect scaleRect) {
        if (viewRect != this.viewRect) {
            this.viewRect = viewRect;
            setChanged();
        }
        if (scaleRect != this.imageRect) {
            this.imageRect = scaleRect;
            setChanged();
        }
    }

    public final void setSizeIndex(final int idx) {
        this.sizeIndex = idx;
    }
}
