package app.render;

import com.lanmefen.sdkengine.define.UCloudRtcSdkMediaType;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of the SDK's render manager.
 */
public class SdkHolder {
    /**
     * Created when the class loads; every caller shares this instance and its one render manager.
     */
    private static final SdkHolder INSTANCE = new SdkHolder();
    private final RenderManager renderManager = new RenderManager();

    public static SdkHolder getInstance() {
        return INSTANCE;
    }

    public RenderManager getRenderManager() {
        return renderManager;
    }

    /**
     * The view that renders each media type; a later view replaces the earlier one.
     */
    public static class RenderManager {
        private final Map<UCloudRtcSdkMediaType, Object> renderViews = new HashMap<>();

        public void setRenderView(UCloudRtcSdkMediaType mediaType, Object view) {
            // A second view for the same type drops the first; storing null leaves the type
            // reading as unbound.
            renderViews.put(mediaType, view);
        }

        public Object getRenderView(UCloudRtcSdkMediaType mediaType) {
            // Null when no view was set for the type.
            return renderViews.get(mediaType);
        }
    }
}
