package app.render;

/**
 * Supplies the video's width, height and rotation to whoever renders it.
 */
public interface VideoSizeSource {

    /**
     * get the video width
     */
    int getVideoWidth();

    /**
     * get the video height
     */
    int getVideoHeight();

    /**
     * get the video rotation
     */
    int getVideoRotation();
}
