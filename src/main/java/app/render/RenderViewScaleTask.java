/*
 * Applies the scale task's scale type to the engine's render view, read when this runs, not when
 * posted.
 */
package app.render;

import com.lanmefen.sdkengine.define.UCloudRtcRenderView;

class RenderViewScaleTask implements Runnable{
    final LocalScaleTask task;
    RenderViewScaleTask(LocalScaleTask task){this.task = task;}

    @Override
    public void run() {
         ((UCloudRtcRenderView)task.engine.renderView).setScaleType(task.scaleType);
    }
    
}
