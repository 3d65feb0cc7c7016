package com.allaro.breastimate;

// Attributes read for each gallery item
public final class GalleryStyleable {
    /**
     * Holds a single attribute, so SampleGalleryAdapter reads it at index 0.
     */
    public static final int[] GALLERY = {android.R.attr.galleryItemBackground};
}
