/*
 * Stand-in for the notch-screen helper library (com.smarx.notchlib, not served here):
 * the notch info that cookbook.widget.ViewUtils.adaptStatusBar reads, and its callback.
 */
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public interface INotchScreen {

    /** Notch info: whether the window has a display cutout, and the cutout's bounding rectangles. */
    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects = new ArrayList<>();
    }

    /** Receives the notch info once the window is attached. */
    interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }
}
