package app.render;

import android.view.View;

import com.lanmefen.sdkengine.define.UCloudRtcRenderTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Render state of the RTC engine: the current render view, the local preview view, and the views
 * bound to each media type (keyed by the media type's text).
 */
public class RtcEngine {
    /**
     * May be null; redraw then does nothing.
     */
    Object renderView;
    Object localView;
    /**
     * Raw lists: an element that is neither a render texture view nor a View is skipped when
     * redrawing.
     */
    Map<String, ArrayList> renderMap = new HashMap<>();

    /**
     * Asks the current render view and every bound view to draw again.
     */
    void updateRenderState() {
        redraw(renderView);
        for (ArrayList views : renderMap.values()) {
            for (Object view : views) {
                redraw(view);
            }
        }
    }

    /**
     * postInvalidate may be called off the UI thread; for a texture view the inner TextureView is
     * redrawn.
     */
    private static void redraw(Object view) {
        if (view instanceof UCloudRtcRenderTextureView) {
            ((UCloudRtcRenderTextureView) view).getTextureView().postInvalidate();
        } else if (view instanceof View) {
            ((View) view).postInvalidate();
        }
    }
}
