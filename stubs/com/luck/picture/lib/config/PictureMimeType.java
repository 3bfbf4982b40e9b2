// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config): the gallery kinds
// and tests on a MIME type.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() { }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
