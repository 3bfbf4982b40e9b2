// Stand-in for PictureSelector's ImageEngine (com.luck.picture.lib.engine): how the picker would
// load a thumbnail into a view.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    /**
     * The library's ImageEngine also declares folder, grid and GIF loading; only this loadImage
     * exists here.
     */
    void loadImage(Context context, String url, ImageView imageView);
}
