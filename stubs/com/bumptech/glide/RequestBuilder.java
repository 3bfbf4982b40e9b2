// Stand-in for Glide's RequestBuilder (com.bumptech.glide): what to load, with which options, and
// into which view or target.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {

    final Glide glide;
    final Class<TranscodeType> transcodeClass;
    final Context context;
    Object model;

    protected RequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        this.glide = glide;
        this.transcodeClass = transcodeClass;
        this.context = context;
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    public <Y extends Target<TranscodeType>> Y into(Y target) {
        glide.start(this, target, target);
        return target;
    }

    /** Shows the placeholder, then the loaded image or the error drawable; a later load into the same view wins. */
    public Target<TranscodeType> into(ImageView view) {
        // No transformation is added from the view's scale type here. Glide's into(ImageView) adds
        // a center crop or fit center from it when the request sets none.
        Target<TranscodeType> target = new ImageViewTarget<>(view);
        glide.start(this, target, view);
        return target;
    }

    Drawable drawable(int resourceId) {
        return resourceId == 0 ? null : context.getDrawable(resourceId);
    }

    private static final class ImageViewTarget<Z> implements Target<Z> {
        private final ImageView view;

        ImageViewTarget(ImageView view) {
            this.view = view;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(Z resource, Transition<? super Z> transition) {
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else {
                view.setImageDrawable((Drawable) resource);
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        /** The view's laid-out size, or the image's own size before layout. */
        @Override
        public void getSize(SizeReadyCallback callback) {
            // A view not yet laid out loads at the image's own size here. Glide's view targets
            // wait for layout to learn the size.
            int width = view.getWidth();
            int height = view.getHeight();
            callback.onSizeReady(width > 0 ? width : SIZE_ORIGINAL, height > 0 ? height : SIZE_ORIGINAL);
        }
    }
}
