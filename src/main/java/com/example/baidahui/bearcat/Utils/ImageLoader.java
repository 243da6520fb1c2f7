/*
 * A single shared instance runs the loading. loadImage tags the view with the path and shows a
 * cache hit immediately. On a miss it queues a decode task in a deque and submits a generic
 * runnable to a fixed thread pool; that runnable takes one task from the end that type selects. So
 * the pool decides when a worker is free, and the deque decides which request that worker runs.
 * Each decoded bitmap is cached and posted to the main thread, and is shown only if the view's tag
 * still equals its path.
 */
package com.example.baidahui.bearcat.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 本地图片加载：在后台线程按 ImageView 的大小压缩解码，结果放进内存缓存，再回到主线程显示。
 * 排队的任务按 FIFO（先来先加载）或 LIFO（最新的先加载，适合快速滑动的列表）取出。
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    /**
     * Created lazily and guarded by the synchronized getInstance.
     */
    private static ImageLoader instance;

    private final Type type;
    private final ExecutorService pool;
    /**
     * Pending decode tasks; each pool submission polls exactly one.
     */
    private final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache;

    private ImageLoader(int threadCount, Type type) {
        this.type = type;
        pool = Executors.newFixedThreadPool(threadCount);
        // The limit is an eighth of the maximum heap in bytes, matching sizeOf's byte count; a 256
        // MB heap gives a 32 MB cache.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * 全局只有一个实例，线程数和队列方式以第一次调用为准
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    /**
     * 把本地图片 path 显示到 imageView；列表复用时只显示最后一次请求的那张
     */
    public void loadImage(final String path, final ImageView imageView) {
        // The tag is set first, so an older pending load for a recycled view sees a mismatch and
        // does not overwrite it.
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        // A view not yet laid out reports 0, so the screen size is used as the target instead.
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : metrics.widthPixels;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : metrics.heightPixels;
        tasks.addLast(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height);
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at display time because the view may have been rebound to
                        // another path while decoding.
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // 每个任务入队后都有一次取出，所以队列此时不为空
                (type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst()).run();
            }
        });
    }

    /**
     * 按目标大小取2的幂的采样率解码，文件不存在或不是图片时返回 null
     */
    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image's dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved image still covers the target. For a 4000×3000 file
        // and a 500×500 target, sample goes 1→2→4, then stops because 4000/8 = 500 but 3000/8 =
        // 375; the decode is 1000×750.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
