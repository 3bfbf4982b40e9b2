// Stand-in for android-gif-drawable's GifTextView (pl.droidsonroids.gif): a TextView whose GIF
// drawables ask it to redraw through Drawable.Callback, as the platform TextView already does.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GifTextView extends TextView {

    public GifTextView(Context context) {
        super(context);
    }

    /**
     * Unlike the library's GifTextView, these constructors don't load GIF drawable attributes as
     * GifDrawables.
     */
    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
