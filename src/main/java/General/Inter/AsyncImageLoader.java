/*
 * Wraps the image loader returned by ImageLoader.getInstance() for fetching images and showing
 * them in views. Each constructor builds display options that use one placeholder resource while
 * loading, for an empty URI and on failure, with memory and disk caching, EXIF orientation and
 * exact scaling. It then initialises the loader with a default configuration. Every load passes
 * this object as the loading listener, and also as the progress listener for image views. The
 * callbacks forward to whichever listener and progress listener are currently set, skipping null
 * ones. Because those listeners are single fields, a load still running reports to the listener
 * set by the latest call.
 */
package General.Inter;

import General.UniversalImageLoader.Core.Assist.FailReason;
import General.UniversalImageLoader.Core.Assist.ImageScaleType;
import General.UniversalImageLoader.Core.Display.RoundedBitmapDisplayer;
import General.UniversalImageLoader.Core.DisplayImageOptions;
import General.UniversalImageLoader.Core.ImageLoader;
import General.UniversalImageLoader.Core.ImageLoaderConfiguration;
import General.UniversalImageLoader.Core.Listener.ImageLoadingListener;
import General.UniversalImageLoader.Core.Listener.ImageLoadingProgressListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

public class AsyncImageLoader implements ImageLoadingListener, ImageLoadingProgressListener {

    private ImageLoader mImageLoader;
    private ImageLoadingListener mListener;
    private ImageLoadingProgressListener mProgressListener;
    private DisplayImageOptions options;

    /**
     * Uses -1 as the placeholder resource for the loading, empty and failed states.
     */
    public AsyncImageLoader(Context context) {
        this(context, -1);
    }

    public AsyncImageLoader(Context context, int mLoadingRes) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(mLoadingRes) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(mLoadingRes)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(mLoadingRes)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
                .build();//构建完成
        // Initialisation happens in every constructor, each time with a default configuration
        // built from the given context.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(config);
    }

    //设置圆角
    public AsyncImageLoader(Context context, int mLoadingRes, int roundPixels) {
        // Same options as the two-argument constructor, plus a RoundedBitmapDisplayer with the
        // given corner radius in pixels.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(mLoadingRes) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(mLoadingRes)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(mLoadingRes)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(roundPixels)) //设置显示圆角图片
                .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
                .build();//构建完成
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(config);
    }

    /**
     * Decoding options that ask for purgeable, input-shareable bitmaps in ARGB_8888.
     */
    private BitmapFactory.Options getDefaultOptions() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPurgeable = true;
        o.inInputShareable = true;
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return o;
    }

    public void setImageLoadingListener(ImageLoadingListener listener) {
        this.mListener = listener;
    }

    /**
     * Sets only the progress listener, which onProgressUpdate forwards to.
     */
    public void ImageLoadingProgressListener(ImageLoadingProgressListener progressListener) {
        this.mProgressListener = progressListener;
    }

    /**
     * No display options are passed on this path, so the placeholders and caching built in the
     * constructor are not handed to the loader for this call.
     */
    public void load(String imageUrl) {
        mImageLoader.loadImage(imageUrl, this);
    }

    public void load(String imageUrl, ImageLoadingListener listener) {
        mListener = listener;
        // No target size and no progress listener are passed, so onProgressUpdate is not reached
        // for this load.
        mImageLoader.loadImage(imageUrl, null, options, this, null);
    }

    public void load(String imageUrl, ImageView imageView) {
        // Keeps the current listeners. This object serves as both the loading and the progress
        // listener, so updates reach mListener and mProgressListener as they stand when each
        // callback fires.
        mImageLoader.displayImage(imageUrl, imageView, options, this, this);
    }

    public void load(String imageUrl, ImageView imageView, ImageLoadingListener listener) {
        mListener = listener;
        mImageLoader.displayImage(imageUrl, imageView, options, this, this);
    }

    /**
     * Replaces both listeners before starting. A null for either silences that kind of callback
     * for this load and for any loads still running.
     */
    public void load(String imageUrl, ImageView imageView, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        mListener = listener;
        mProgressListener = progressListener;
        mImageLoader.displayImage(imageUrl, imageView, options, this, this);
    }

    /**
     * Empties the loader's disk and memory caches, so later loads of the same URIs go back to the
     * source.
     */
    public void clear() {
        mImageLoader.clearDiscCache();
        mImageLoader.clearDiskCache();
        mImageLoader.clearMemoryCache();
    }

    /**
     * Each callback forwards unchanged to the matching listener when one is set, and otherwise
     * does nothing.
     */
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (this.mProgressListener != null) {
            this.mProgressListener.onProgressUpdate(imageUri, view, current, total);
        }
    }

    public void onLoadingCancelled(String imageUri, View view) {
        if (this.mListener != null) {
            this.mListener.onLoadingCancelled(imageUri, view);
        }
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (this.mListener != null) {
            this.mListener.onLoadingComplete(imageUri, view, loadedImage);
        }
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (this.mListener != null) {
            this.mListener.onLoadingFailed(imageUri, view, failReason);
        }
    }

    public void onLoadingStarted(String imageUri, View view) {
        if (this.mListener != null) {
            this.mListener.onLoadingStarted(imageUri, view);
        }
    }

    /**
     * Exposes the underlying loader for calls this wrapper does not cover.
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

}
