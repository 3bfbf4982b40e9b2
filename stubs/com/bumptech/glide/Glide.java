// Stand-in for Glide (com.bumptech.glide.Glide): the singleton behind Glide.with. It reads a URL,
// content/file URI, file path, resource id or Bitmap into a Bitmap on its executor, applies the
// request's transformations, and hands the result (or the error drawable) to the view or target on
// the main thread. Decoded sources are kept in a memory cache unless a request skips it.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

public class Glide {

    private static final String TAG = "Glide";
    /** The name Glide's annotation processor gives the factory of the app's generated RequestManager. */
    private static final String GENERATED_FACTORY = "com.bumptech.glide.GeneratedRequestManagerFactory";
    private static volatile Glide glide;

    private final Context context;
    private final GlideBuilder builder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** The latest request of each view or target (main thread only): a late result of an older one is dropped. */
    private final Map<Object, Object> latestRequests = new WeakHashMap<>();

    Glide(Context context, GlideBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    GlideBuilder builder = new GlideBuilder();
                    try {
                        builder.setRequestManagerFactory((RequestManagerRetriever.RequestManagerFactory)
                                Class.forName(GENERATED_FACTORY).getDeclaredConstructor().newInstance());
                    } catch (ClassNotFoundException e) {
                        // no generated module: plain RequestManagers
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + GENERATED_FACTORY, e);
                    }
                    glide = builder.build(context);
                }
            }
        }
        return glide;
    }

    public static synchronized void init(Glide glide) {
        tearDown();
        Glide.glide = glide;
    }

    public static void init(Context context, GlideBuilder builder) {
        init(builder.build(context));
    }

    public static synchronized void tearDown() {
        if (glide != null) {
            if (glide.builder.sourceExecutor instanceof ExecutorService) {
                ((ExecutorService) glide.builder.sourceExecutor).shutdown();
            }
            glide.memoryCache.evictAll();
            glide = null;
        }
    }

    public static File getPhotoCacheDir(Context context) {
        return getPhotoCacheDir(context, "image_manager_disk_cache");
    }

    /** The named folder in the app's cache folder, made if missing; null when it cannot be made. */
    public static File getPhotoCacheDir(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static RequestManager with(Context context) {
        Glide glide = get(context);
        return glide.builder.requestManagerFactory.build(glide, context);
    }

    public static RequestManager with(Activity activity) {
        return with((Context) activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return with((Context) activity);
    }

    /**
     * This stub ties no request to a lifecycle: each call builds a new RequestManager on the
     * shared Glide. Glide instead binds an activity's or fragment's RequestManager to that
     * lifecycle and pauses or clears its loads with it.
     */
    public static RequestManager with(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) throw new NullPointerException("the fragment is not attached");
        return with(context);
    }

    @Deprecated
    public static RequestManager with(android.app.Fragment fragment) {
        Context context = fragment.getActivity();
        if (context == null) throw new NullPointerException("the fragment is not attached");
        return with(context);
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }

    /** Starts a request: placeholder now, the load on the executor, the result on the main thread. */
    <T> void start(RequestBuilder<T> request, Target<T> target, Object targetKey) {
        final Object token = new Object();
        latestRequests.put(targetKey, token);
        target.onLoadStarted(request.drawable(request.getPlaceholderId()));
        target.getSize((width, height) -> builder.sourceExecutor.execute(() -> {
            Object resource = null;
            try {
                resource = load(request, width, height);
            } catch (Exception e) {
                Log.w(TAG, "load failed: " + request.model, e);
            }
            final Object result = resource;
            mainHandler.post(() -> {
                // An older load for the same view or target still runs to the end and is only
                // dropped here. Glide instead clears the previous request as soon as a new one
                // goes into the same target.
                if (latestRequests.get(targetKey) != token) return;
                latestRequests.remove(targetKey);
                if (result == null) {
                    int error = request.getErrorId() != 0 ? request.getErrorId() : request.getPlaceholderId();
                    target.onLoadFailed(request.drawable(error));
                } else {
                    @SuppressWarnings("unchecked") T typed = (T) result;
                    target.onResourceReady(typed, null);
                }
            });
        }));
    }

    private Object load(RequestBuilder<?> request, int width, int height) throws IOException {
        Object model = request.model;
        if (model == null) throw new IOException("no model");
        // a resource drawable shown as it is, so shapes keep their own size and corners
        if (model instanceof Integer && request.transcodeClass != Bitmap.class && request.getTransformations().isEmpty()) {
            return request.context.getDrawable((Integer) model);
        }
        String key = model instanceof Bitmap ? null : model + "@" + width + "x" + height;
        // The memory cache holds the decoded source under model and size only, so transformations
        // run again on every load. Glide's memory cache holds the transformed result, keyed with
        // its options. There is no disk cache at all in this stub.
        Bitmap bitmap = key == null || !request.isMemoryCacheable() ? null : memoryCache.get(key);
        if (bitmap == null) {
            bitmap = decode(request.context, model, width, height);
            if (key != null && request.isMemoryCacheable()) memoryCache.put(key, bitmap);
        }
        for (Transformation<Bitmap> transformation : request.getTransformations()) {
            bitmap = transformation.transform(request.context, bitmap, width, height);
        }
        if (request.transcodeClass == Bitmap.class) return bitmap;
        return new BitmapDrawable(request.context.getResources(), bitmap);
    }

    private static Bitmap decode(Context context, Object model, int width, int height) throws IOException {
        if (model instanceof Bitmap) return (Bitmap) model;
        if (model instanceof Integer) {
            Drawable drawable = context.getDrawable((Integer) model);
            if (drawable == null) throw new IOException("no drawable " + model);
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(width, 1);
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(height, 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
        // Every image is read as one still Bitmap, so an animated GIF shows only its first frame.
        // Glide decodes such a source into an animated drawable when a Drawable is asked for.
        byte[] bytes = readAll(open(context, model));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // halve while the image stays at least as large as the target, to decode no more than needed
        options.inSampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) throw new IOException("cannot decode " + model);
        return bitmap;
    }

    private static InputStream open(Context context, Object model) throws IOException {
        if (model instanceof File) return new FileInputStream((File) model);
        Uri uri = null;
        if (model instanceof Uri) {
            uri = (Uri) model;
        } else if (model instanceof String) {
            String text = (String) model;
            if (text.isEmpty()) throw new IOException("empty model");
            if (!text.contains("://")) return new FileInputStream(text);
            uri = Uri.parse(text);
        }
        if (uri == null) throw new IOException("cannot load " + model.getClass().getName());
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + uri);
            }
            return connection.getInputStream();
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        return in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
