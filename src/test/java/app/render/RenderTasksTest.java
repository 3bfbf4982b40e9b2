/*
 * Runs the local render tasks against a fresh RtcEngine and real SDK views in a Robolectric
 * activity. It then checks which view each task binds, where the task registers it and when the
 * scale type lands. The scale type appears only after the main looper idles, so every check of it
 * follows an idle.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.lanmefen.sdkengine.define.UCloudRtcRenderTextureView;
import com.lanmefen.sdkengine.define.UCloudRtcRenderView;
import com.lanmefen.sdkengine.define.UCloudRtcSdkMediaType;
import com.lanmefen.sdkengine.define.UCloudRtcSdkScaleType;
import com.lanmefen.sdkengine.define.UCloudRtcSdkStreamInfo;
import com.lanmefen.sdkengine.define.UCloudRtcSdkSurfaceVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RenderTasksTest {
    private static final UCloudRtcSdkScaleType FILL = UCloudRtcSdkScaleType.UCLOUD_RTC_SDK_SCALE_ASPECT_FILL;

    @Test
    public void tasksBindViewsAndApplyTheScaleType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        UCloudRtcSdkSurfaceVideoView preview = new UCloudRtcSdkSurfaceVideoView(activity);
        UCloudRtcRenderTextureView screenView = new UCloudRtcRenderTextureView(activity);
        UCloudRtcRenderView plain = new UCloudRtcRenderView(activity);
        // The three views go into a layout that is set as the activity's content, so they sit in a
        // window when the tasks run.
        root.addView(preview);
        root.addView(screenView);
        root.addView(plain);
        activity.setContentView(root);
        RtcEngine engine = new RtcEngine();

        // local preview: the inner render view of the wrapper is bound
        new LocalScaleTask(engine, preview, FILL).run();
        // For a surface video wrapper, the task binds the wrapper's inner surface view and not the
        // wrapper itself.
        assertSame(preview.getSurfaceView(), engine.localView);
        assertSame(preview.getSurfaceView(), engine.renderView);
        assertSame(preview.getSurfaceView(),
                SdkHolder.getInstance().getRenderManager().getRenderView(UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO));
        // Right after run the scale type is still unset; it is applied once the main looper idles.
        assertNull(preview.getSurfaceView().getScaleType());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FILL, preview.getSurfaceView().getScaleType());

        // a stream: the view shows it, is listed under its media type and gets the scale type
        UCloudRtcSdkStreamInfo info = new UCloudRtcSdkStreamInfo();
        info.setMediaType(UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN);
        new LocalStreamRenderTask(engine, info, screenView, FILL).run();
        shadowOf(Looper.getMainLooper()).idle();
        // A second view for the same stream is added alongside the first and does not replace it.
        new LocalStreamRenderTask(engine, info, plain, FILL).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(info, screenView.getStreamInfo());
        assertSame(info, plain.getStreamInfo());
        assertEquals(FILL, screenView.getScaleType());
        assertEquals(FILL, plain.getScaleType());
        // The engine lists the views under the media type's name, in the order they were rendered.
        assertEquals(Arrays.asList(screenView, plain), engine.renderMap.get("UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN"));
        // The render manager keeps the last view given for a media type.
        assertSame(plain,
                SdkHolder.getInstance().getRenderManager().getRenderView(UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN));

        // a view of no render kind leaves no local view
        new LocalScaleTask(engine, root, FILL).run();
        // A LinearLayout is neither a wrapper nor a render view, so the local view is cleared
        // while the render view from the last stream task stays.
        assertNull(engine.localView);
        assertSame(plain, engine.renderView);
    }
}
