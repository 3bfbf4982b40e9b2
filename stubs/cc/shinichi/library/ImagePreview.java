// Stand-in for ImagePreview (cc.shinichi.library.ImagePreview, BigImageViewPager): start() opens a
// full-screen preview of the given images, side by side and scrolled to the chosen one, loaded
// through Glide; a tap closes it. This stand-in has no download button.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<String> imageList = new ArrayList<>();
    private int index;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = new ArrayList<>(imageList);
        return this;
    }

    public ImagePreview setImage(String image) {
        this.imageList = new ArrayList<>(Collections.singletonList(image));
        return this;
    }

    public void start() {
        // This stub shows plain, non-zoomable ImageViews in a full-screen Dialog. The library
        // starts its own preview activity with a pager of zoomable images.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setBackgroundColor(Color.BLACK);
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout row = new LinearLayout(context);
        for (String image : imageList) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(v -> dialog.dismiss());
            row.addView(view, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            Glide.with(context).load(image).into(view);
        }
        scroller.addView(row, new HorizontalScrollView.LayoutParams(
                HorizontalScrollView.LayoutParams.WRAP_CONTENT, HorizontalScrollView.LayoutParams.MATCH_PARENT));
        final int shown = Math.max(0, Math.min(index, imageList.size() - 1));
        scroller.post(() -> scroller.scrollTo(shown * width, 0));
        dialog.setContentView(scroller);
        dialog.show();
    }
}
