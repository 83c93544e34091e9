/*
 * Stand-in for a third-party notch-screen helper library (obfuscated as g.j.a; not served here):
 * the notch info that cookbook.widget.ViewUtils.adaptStatusBar reads, and its callback.
 */
package g.j.a;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public interface a {

    /** Notch info: a = the window has a display cutout, b = the cutout's bounding rectangles. */
    class b {
        public boolean a;
        public List<Rect> b = new ArrayList<>();
    }

    /** Receives the notch info once the window is attached. */
    interface c {
        void a(b info);
    }
}
