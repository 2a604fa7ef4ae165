package com.carlosmuvi.segmentedprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the SegmentedProgressBar library, which no registry serves: the app only keeps a field of
 * this type, so a plain view with its constructors is enough.
 */
public class SegmentedProgressBar extends View {

    public SegmentedProgressBar(Context context) {
        super(context);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
