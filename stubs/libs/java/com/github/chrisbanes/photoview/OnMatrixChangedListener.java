// Stand-in for PhotoView (OnMatrixChangedListener): the library is on JitPack only, which is not served.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    /** rect is where the image is now drawn, in view coordinates. */
    void onMatrixChanged(RectF rect);
}
