/*
 * Plain View subclass with no drawing or state of its own. Its four constructors match View's, so
 * it can be built from code, inflated from layout XML, or given a default style attribute or
 * resource.
 */
package com.qualato.central.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class SucessCustomView extends View {
    public SucessCustomView(Context context) {
        super(context);
    }

    public SucessCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SucessCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SucessCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
