package com.ali.telescope.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Stand-in for the Telescope APM file helpers: a folder under the app's files dir, and writing a
 * string to a file.
 */
public class FileUtils {

    public static String getDirPath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    public static void writeFile(File file, String content, Charset charset) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(charset));
        }
    }
}
