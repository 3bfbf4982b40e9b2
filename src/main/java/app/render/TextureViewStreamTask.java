/*
 * Applies the stream task's scale type to the engine's texture render view as it stands when this
 * task runs.
 */
package app.render;

import com.lanmefen.sdkengine.define.UCloudRtcRenderTextureView;

class TextureViewStreamTask implements Runnable{
    final LocalStreamRenderTask task;
    TextureViewStreamTask(LocalStreamRenderTask task){this.task = task;}
    @Override
    public void run(){
        ((UCloudRtcRenderTextureView)task.engine.renderView).setScaleType(task.scaleType);
    }
}
