// Stand-in for PictureSelector's JumpUtils (com.luck.picture.lib.tools): its video preview is
// handed to the device's video player, with the bundle's "videoPath".
package com.luck.picture.lib.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class JumpUtils {

    private JumpUtils() { }

    public static void startPictureVideoPlayActivity(Context context, Bundle bundle, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(bundle.getString("videoPath", "")), "video/*");
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
