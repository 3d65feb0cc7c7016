package com.sonyericsson.zoom;

import java.util.Observable;

public final class ZoomState extends Observable {

    private float scale; // current zoom scale

    public final float getScale() {
        return scale;
    }

    /**
     * Stores (spanDelta/spanRef) / (pictureSize/layout); for example 2/1 with 800/400 gives 1.
     * Only marks changed; observers hear nothing until notifyObservers is called.
     */
    public final void updateScale(float pictureSize, float layout, float spanDelta, float spanRef) {
        final float scale = spanDelta / spanRef;
        final float visible = pictureSize / layout;
        final float f = scale / visible;
        if (f != this.scale) {
            this.scale = f;
            setChanged();
        }
    }
}
