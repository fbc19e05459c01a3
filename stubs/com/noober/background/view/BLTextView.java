// Stand-in for the noober "background" library's BLTextView, which no registry here serves: a plain TextView (the
// library's own bl_* background attributes are not read; a layout gives the view an ordinary background).
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BLTextView extends TextView {
    public BLTextView(Context context) {
        super(context);
    }

    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
