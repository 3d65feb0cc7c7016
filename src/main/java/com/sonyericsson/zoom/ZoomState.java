package com.sonyericsson.zoom;

import java.util.Observable;

public final class ZoomState extends Observable {

    private float scale; // content aspect ratio over view aspect ratio

    public final float getScale() {
        return scale;
    }

    /**
     * Stores (contentWidth/contentHeight) / (viewWidth/viewHeight); for example 2/1 with 800/400 gives 1.
     * Only marks changed; observers hear nothing until notifyObservers is called.
     */
    public final void updateScale(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
        final float contentAspect = contentWidth / contentHeight;
        final float viewAspect = viewWidth / viewHeight;
        final float f = contentAspect / viewAspect;
        if (f != this.scale) {
            this.scale = f;
            setChanged();
        }
    }
}
