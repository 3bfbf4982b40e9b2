/*
 * Attaches a local stream to a view and records it in the engine. The stream info is stored on the
 * view, a scale update is posted to it, and the view is registered with the render manager under
 * the stream's media type. It is then appended to the engine's render map. The three supported
 * view kinds share this path, and the posted tasks read the engine and scale type back through
 * this task.
 */
package app.render;

import com.lanmefen.sdkengine.define.UCloudRtcRenderTextureView;
import com.lanmefen.sdkengine.define.UCloudRtcRenderView;
import com.lanmefen.sdkengine.define.UCloudRtcSdkScaleType;
import com.lanmefen.sdkengine.define.UCloudRtcSdkStreamInfo;
import com.lanmefen.sdkengine.define.UCloudRtcSdkSurfaceVideoView;

import java.util.ArrayList;

import app.rtc.protocol.Logger;

class LocalStreamRenderTask implements Runnable{

    final RtcEngine engine;
    final UCloudRtcSdkStreamInfo info;
    final Object view;
    final UCloudRtcSdkScaleType scaleType;
    LocalStreamRenderTask(RtcEngine engine, UCloudRtcSdkStreamInfo info, Object view, UCloudRtcSdkScaleType scaleType)
    {this.engine = engine;this.info=info;this.view = view;this.scaleType = scaleType;}

    @Override
    public void run() {
        ArrayList renderList;
        // The map key is the media type's string form, so every view rendered for the same media
        // type goes into one list. Info must be non-null or this line throws.
        String key = info.getMediaType().toString();
        Logger.info(" URTCSdkEngineImpl","render local key "+key);
        Logger.info(" URTCSdkEngineImpl","render local info "+info);
        if(view instanceof UCloudRtcSdkSurfaceVideoView){
            engine.renderView = ((UCloudRtcSdkSurfaceVideoView)view).getSurfaceView();
            Logger.info(" URTCSdkEngineImpl","render local UCloudRtcSdkSurfaceVideoView");
            ((UCloudRtcRenderView)engine.renderView).setStreamInfo(info);
            ((UCloudRtcRenderView)engine.renderView).post(new SurfaceViewStreamTask(this));
            SdkHolder.getInstance().getRenderManager().setRenderView(info.getMediaType(),engine.renderView);
        }else if(view instanceof UCloudRtcRenderView){
            engine.renderView = view;
            Logger.info(" URTCSdkEngineImpl","render local UCloudRtcRenderView");
            ((UCloudRtcRenderView)engine.renderView).setStreamInfo(info);
            ((UCloudRtcRenderView)engine.renderView).post(new RenderViewStreamTask(this));
            SdkHolder.getInstance().getRenderManager().setRenderView(info.getMediaType(),engine.renderView);
        }else if(view instanceof UCloudRtcRenderTextureView){
            engine.renderView = view;
            Logger.info(" URTCSdkEngineImpl","render local UCloudRtcRenderTextureView");
            ((UCloudRtcRenderTextureView)engine.renderView).setStreamInfo(info);
            ((UCloudRtcRenderTextureView)engine.renderView).getTextureView().post(new TextureViewStreamTask(this));
            SdkHolder.getInstance().getRenderManager().setRenderView(info.getMediaType(),engine.renderView);
        }
        engine.updateRenderState();
        // The list is created the first time a key is seen. Later calls append without checking
        // for duplicates, so a view rendered twice appears twice. If no branch matched, the render
        // view left from an earlier call is what gets appended.
        if(!engine.renderMap.containsKey(key)){
            renderList = new ArrayList<>();
            engine.renderMap.put(key,renderList);
        }
        else
        renderList = (ArrayList) engine.renderMap.get(key);
        renderList.add(engine.renderView);
        Logger.info(" URTCSdkEngineImpl","render local render map");
        engine.updateRenderState();
    }
    
}
