package com.allaro.breastimate;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ViewAnimator shadow keeps the shown child apart from the field that
 * ViewSwitcher.getNextView reads, so every TextSwitcher.setText would land in the same child.
 * This empty shadow takes its place and lets the platform's code run.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
