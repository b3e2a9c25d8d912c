// Stand-in for the FloatingView library (not served): hears taps on, and removal of, the floating view.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    void onClick(FloatingMagnetView magnetView);

    void onRemove(FloatingMagnetView magnetView);
}
