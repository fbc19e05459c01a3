// Stand-in for the noober "background" library's BLView, which no registry here serves: a plain View (the library's
// own bl_* background attributes are not read; a layout gives the view an ordinary background).
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BLView extends View {
    public BLView(Context context) {
        super(context);
    }

    public BLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
