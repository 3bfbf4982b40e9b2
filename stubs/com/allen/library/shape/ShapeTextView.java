// Stand-in for SuperTextView's ShapeTextView (com.allen.library.shape.ShapeTextView): a text view
// (the shape background it draws comes from the layout's background here).
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShapeTextView extends TextView {

    public ShapeTextView(Context context) {
        super(context);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
