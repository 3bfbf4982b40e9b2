/*
 * Binds a given view to the engine as its local video display and applies a scale type to it. The
 * run method checks which of three wrapper kinds the view is. It stores the drawable view in the
 * engine's render view field, posts a small scale task to that view, and registers it with the
 * render manager under the video media type. Any other kind of view sets the engine's local view
 * to null.
 */
package app.render;

import com.lanmefen.sdkengine.define.UCloudRtcRenderTextureView;
import com.lanmefen.sdkengine.define.UCloudRtcRenderView;
import com.lanmefen.sdkengine.define.UCloudRtcSdkMediaType;
import com.lanmefen.sdkengine.define.UCloudRtcSdkScaleType;
import com.lanmefen.sdkengine.define.UCloudRtcSdkSurfaceVideoView;

import app.rtc.protocol.Logger;

/**
 * Keeps its inputs in final fields so the posted scale tasks can read the engine and scale type
 * back through this object.
 */
class LocalScaleTask implements Runnable{
    final RtcEngine engine;
    final Object view;
    final UCloudRtcSdkScaleType scaleType;
    LocalScaleTask(RtcEngine engine, Object view, UCloudRtcSdkScaleType scaleType){this.engine = engine;this.view = view;this.scaleType = scaleType;}

    @Override
    public void run() {
        // the engine's local view stays null when the view type is not supported
        Object videoView = view;
        // For the surface wrapper, the inner surface view becomes both the render view and the
        // local view, not the wrapper itself, and the cast below assumes it is a render view.
        if(view instanceof UCloudRtcSdkSurfaceVideoView){
            videoView = ((UCloudRtcSdkSurfaceVideoView)view).getSurfaceView();
            engine.renderView = ((UCloudRtcSdkSurfaceVideoView)view).getSurfaceView();
            Logger.info(" URTCSdkEngineImpl","render local UCloudRtcSdkSurfaceVideoView");
            ((UCloudRtcRenderView)engine.renderView).post(new SurfaceViewScaleTask(this));
            SdkHolder.getInstance().getRenderManager().setRenderView(UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO,engine.renderView);
        }else if(view instanceof UCloudRtcRenderView){
            engine.renderView = view;
            Logger.info(" URTCSdkEngineImpl","render local UCloudRtcRenderView");
            ((UCloudRtcRenderView)engine.renderView).post(new RenderViewScaleTask(this));
            SdkHolder.getInstance().getRenderManager().setRenderView(UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO,engine.renderView);
        }else if(view instanceof UCloudRtcRenderTextureView){
            engine.renderView = view;
            Logger.info(" URTCSdkEngineImpl","render local UCloudRtcRenderTextureView");
            ((UCloudRtcRenderTextureView)engine.renderView).getTextureView().post(new TextureViewScaleTask(this));
            SdkHolder.getInstance().getRenderManager().setRenderView(UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO,engine.renderView);
        }else{
            // In this branch the engine's render view keeps its earlier value; only the local view
            // is cleared.
            videoView = null;
        }
        engine.localView = videoView;
    }
    
}
