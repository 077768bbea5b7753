/*
 * Loads images into views and callbacks through Glide. Most view loaders first return through
 * isActivityDestoryed when the context is null or a destroyed Activity. Several of them send any
 * address containing ".gif" to a gif loader. String addresses become GlideUrl objects in
 * getGlideUrl, which applies the request-url strategy and attaches GlideHeader; per-call
 * RequestOptions then set placeholder, error image and crop. getInstance builds the shared
 * OkHttpClient whose network interceptor wraps each response body in ProgressResponseBody.
 * downloadImageInProgress installs that client into Glide's registry, so getInstance must have run
 * before it.
 */
package com.synerel.sdk.base.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.synerel.common.api.ApiConfig;
import com.synerel.common.api.refector.IRequestUrlStrategy;
import com.synerel.sdk.base.utils.AndroidUtils;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GlideUtils {
    /**
     * Lazily created singleton; it is only read or written while holding lock.
     */
    private static GlideUtils instance;
    /**
     * Starts from a builder of MyGlideModule's client, so the built client keeps that client's
     * settings plus the progress interceptor added in getInstance.
     */
    private static final OkHttpClient.Builder builder = MyGlideModule.okHttpClient.newBuilder();
    private static final Object lock = new Object();
    private static final String QUA = "_80";
    /**
     * Stays null until getInstance first runs; downloadImageInProgress hands it to Glide's OkHttp
     * loader.
     */
    public static OkHttpClient client;

    /**
     * Synchronizing on lock makes the first call the only one that adds the interceptor and builds
     * client; later calls just return the same instance.
     */
    public static GlideUtils getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new GlideUtils();
                // The interceptor is added inside the null check because builder is static; adding
                // it on every call would stack one more wrapping of each response body per call.
                builder.addNetworkInterceptor(createInterceptor(new DispatchingProgressListener()));
                client = builder.build();
            }
            return instance;
        }
    }

    /**
     * 创建拦截器，统一回调数据
     */
    private static Interceptor createInterceptor(final ProgressListener listener) {
        // The chain proceeds first, and the response is then rebuilt with its body wrapped, so the
        // listener is keyed by the full request URL string. As a network interceptor, it is not
        // run for responses served from OkHttp's cache.
        return chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);
            //包装响应体并返回
            return response.newBuilder()
                    .body(new ProgressResponseBody(request.url().toString(), response.body(), listener))
                    .build();
        };
    }

    /**
     * fitCenter 且不带动画加载，gif 交给 loadGif
     */
    public static void loadImageCompat(FragmentActivity activity, String resourseUrl, int defaultImage, final ImageView target) {
        // With a null or destroyed activity nothing is loaded and the view is left unchanged.
        if (activity != null && !activity.isDestroyed()) {
            // The test is a case-sensitive substring match, so "a.gif?w=1" goes to loadGif while
            // "A.GIF" takes the static path.
            if (!TextUtils.isEmpty(resourseUrl) && resourseUrl.contains(".gif")) {
                loadGif(activity, resourseUrl, defaultImage, target);
            } else {
                RequestOptions options = new RequestOptions()
                        .fitCenter();
                // The returned objects are ignored; a RequestOptions made with new is changed in
                // place, so these calls still take effect.
                options.placeholder(defaultImage);
                options.error(defaultImage);
                options.dontAnimate();
                // For an empty url getGlideUrl returns null, and Glide treats a null model as a
                // failed load, so defaultImage is shown as the error image.
                RequestBuilder<Drawable> builder = Glide.with(activity).load(getGlideUrl(resourseUrl));
                builder.apply(options);
                builder.into(target);
            }
        }
    }

    /**
     * 占位图与错误图相同，scaleType 为 centerCrop
     */
    public static void loadImage(Context mContext, String resourseUrl, int defaultImage, ImageView target) {
        // Delegates with defaultImage as both placeholder and error image and with no listener.
        loadImage(mContext, resourseUrl, defaultImage, defaultImage, target, null);
    }

    public static void loadImage(Context mContext, String resourseUrl, int defaultImage, int errorImage, ImageView target, RequestListener listener) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        // The gif branch uses only defaultImage; errorImage and listener are not passed on.
        if (!TextUtils.isEmpty(resourseUrl) && resourseUrl.contains(".gif")) {
            loadGif(mContext, resourseUrl, defaultImage, target);
        } else {
            RequestOptions options = new RequestOptions();
            options.placeholder(defaultImage);
            options.error(errorImage);
            options.centerCrop();
            options.dontAnimate();
            RequestBuilder<Drawable> builder = Glide.with(mContext).load(getGlideUrl(resourseUrl));
            builder.apply(options);
            // The listener is attached only when one is given; a null argument leaves Glide's
            // default handling.
            if (null != listener) {
                builder.listener(listener);
            }
            builder.into(target);
        }
    }

    /**
     * 不设置 scaleType
     */
    public static void loadImageNoneScaleType(Context mContext, String resourseUrl, int defaultImage, ImageView target, RequestListener listener) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        if (!TextUtils.isEmpty(resourseUrl) && resourseUrl.contains(".gif")) {
            loadGif(mContext, resourseUrl, defaultImage, target);
        } else {
            RequestOptions options = new RequestOptions();
            options.placeholder(defaultImage);
            options.error(defaultImage);
            options.dontAnimate();
            RequestBuilder<Drawable> builder = Glide.with(mContext).load(getGlideUrl(resourseUrl));
            builder.apply(options);
            if (null != listener) {
                builder.listener(listener);
            }
            builder.into(target);
        }
    }

    /**
     * No gif routing here; the address always goes through getGlideUrl and is drawn as a circle.
     */
    public static void loadCircleImage(Context mContext, String resourseUrl, int defaultImage, ImageView target) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(getGlideUrl(resourseUrl));
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .circleCrop();
        options.placeholder(defaultImage);
        options.error(defaultImage);
        builder.apply(options);
        builder.into(target);
    }

    /**
     * 带边框的圆形图
     */
    public static void loadCircleImage(Context mContext, String resourseUrl, int defaultImage, ImageView target, int borderWidthpx, int borderColor) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(getGlideUrl(resourseUrl));
        RequestOptions options = new RequestOptions()
                .centerCrop();
        options.placeholder(defaultImage);
        options.error(defaultImage);
        options.transforms(new CircleTransform(borderWidthpx, borderColor));
        builder.apply(options);
        builder.into(target);
    }

    /**
     * Rounds all four corners by radius using GlideRoundTransform.
     */
    public static void loadRoundedCornersImage(Context mContext, String resourseUrl, int defaultImage, ImageView target, float radius) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(getGlideUrl(resourseUrl));
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(mContext, radius));
        options.placeholder(defaultImage);
        options.error(defaultImage);
        builder.apply(options);
        builder.into(target);
    }

    /**
     * Same as loadRoundedCornersImage, but the signature below changes on every call.
     */
    public static void loadAvatorImage(Context mContext, String resourseUrl, int defaultImage, ImageView target, float radius) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(getGlideUrl(resourseUrl));
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(mContext, radius));
        options.placeholder(defaultImage);
        options.error(defaultImage);
        // 以当前时间作签名，每次都重新加载
        options.signature(new ObjectKey(System.currentTimeMillis()));
        builder.apply(options);
        builder.into(target);
    }

    /**
     * Uses fitCenter so the whole image stays visible inside the view.
     */
    public static void loadBrandImage(Context mContext, String resourseUrl, ImageView target, int defaultImage) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(getGlideUrl(resourseUrl));
        RequestOptions options = new RequestOptions()
                .fitCenter();
        options.error(defaultImage);
        options.placeholder(defaultImage);
        builder.apply(options);
        builder.into(target);
    }

    /**
     * Adds no crop or transform of its own.
     */
    public static void loadStoreTemplateImage(Context mContext, String resourseUrl, ImageView target, int defaultImage) {
        if(isActivityDestoryed(mContext)){
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(getGlideUrl(resourseUrl));
        RequestOptions options = new RequestOptions();
        options.error(defaultImage);
        options.placeholder(defaultImage);
        builder.apply(options);
        builder.into(target);
    }

    /**
     * The Uri is loaded as is, so neither the request-url strategy nor GlideHeader is applied.
     */
    public static void loadStoreTemplateImage(Context mContext, Uri uri, ImageView target, int defaultImage) {
        if(isActivityDestoryed(mContext)){
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(uri);
        RequestOptions options = new RequestOptions();
        options.error(defaultImage);
        options.placeholder(defaultImage);
        builder.apply(options);
        builder.into(target);
    }

    /**
     * 按需为各个角绘制圆角
     */
    public static void loadRounndCornersImage(Context mContext, String resourseUrl, ImageView target, int defaultImage, int radius,
                                              boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBotoom) {
        // Only an error image is set here, with no placeholder, and radius is in output pixels.
        // RoundedCornersTransform rescales it to the crop's pixels.
        if (isActivityDestoryed(mContext)) {
            return;
        }
        if (!TextUtils.isEmpty(resourseUrl) && resourseUrl.contains(".gif")) {
            loadRounndCornersGif(mContext, resourseUrl, defaultImage, target, radius, isLeftTop, isRightTop, isLeftBottom, isRightBotoom);
        } else {
            // Each call builds its own transform so that the corner flags set below belong to this
            // request only.
            RoundedCornersTransform transform = new RoundedCornersTransform(mContext, radius);
            transform.setNeedCorner(isLeftTop, isRightTop, isLeftBottom, isRightBotoom);
            RequestOptions options = new RequestOptions()
                    .error(defaultImage)
                    .transform(transform);
            Glide.with(mContext).load(getGlideUrl(resourseUrl)).apply(options).into(target);
        }
    }

    /**
     * Loads an in-memory bitmap with asBitmap, fitted to the view.
     */
    public static void loadShareImage(Context mContext, Bitmap bm, ImageView target) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        // A recycled bitmap can't be drawn, so the call returns early; a null bitmap is not
        // rejected and reaches Glide as a null model.
        if (bm != null && bm.isRecycled()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .fitCenter();
        Glide.with(mContext).asBitmap().load(bm).apply(options).into(target);
    }

    /**
     * Fits a local resource id to the view.
     */
    public static void loadShareImage(Context mContext, int resId, ImageView target) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .fitCenter();
        Glide.with(mContext).load(resId).apply(options).into(target);
    }

    /**
     * Fits a local file to the view.
     */
    public static void loadShareImage(Context mContext, File file, ImageView target) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .fitCenter();
        Glide.with(mContext).load(file).apply(options).into(target);
    }

    /**
     * 下载为 bitmap 并回调
     */
    public static void downloadImage(Context mContext, String resourseUrl, final ImageDownloadCallback callBack) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        // Casting picks the Activity overload so the request is tied to that Activity's lifecycle;
        // other contexts use the Context overload.
        RequestManager requestManager = mContext instanceof Activity ? Glide.with((Activity) mContext) : Glide.with(mContext);
        // A SimpleTarget built with no size loads the bitmap at its original size, not scaled to
        // any view.
        requestManager.asBitmap().load(getGlideUrl(resourseUrl)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // callBack may be null; the load then still runs but the bitmap is dropped.
                if (callBack != null) {
                    callBack.finish(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callBack != null) {
                    callBack.loadError(errorDrawable);
                }
            }
        });
    }

    /**
     * Returns silently when the context is null or is an Activity that is already destroyed.
     */
    public static void downloadImageWithParams(Context mContext, String resourseUrl, ImageView imageView, int defaultReid, final ImageDownloadCallback callBack) {
        if (isActivityDestoryed(mContext)) {
            return;
        }
        Glide.with(mContext).asBitmap().load(getGlideUrl(resourseUrl)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();

                // Scales the height so the image fills the display width at its own aspect ratio,
                // multiplying before dividing to keep precision. Example: display width 1080 and
                // bitmap 600x400 give 1080*400/600 = 720.
                int displayHeight = (AndroidUtils.getDisplayWidth() * height) / width;

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // When the view has no layout params yet, only the bitmap is set and its size is
                // left as it is.
                if (params != null) {
                    params.height = displayHeight;
                    params.width = AndroidUtils.getDisplayWidth();
                }
                imageView.setImageBitmap(resource);
                if (callBack != null) {
                    callBack.finish(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure the view shows defaultReid before the callback hears of the error.
                imageView.setImageResource(defaultReid);
                if (callBack != null) {
                    callBack.loadError(errorDrawable);
                }
            }
        });
    }

    /**
     * loadError has an empty default, so callers need only implement finish, and a lambda
     * suffices.
     */
    public interface ImageDownloadCallback {
        void finish(Bitmap bitmap);

        default void loadError(Drawable errorDrawable) {

        }
    }

    /**
     * Unlike ImageDownloadCallback, both methods here are abstract and must be implemented.
     */
    public interface BitmapDownloadCallback {
        void finish(Bitmap bitmap);

        void loadError(Drawable errorDrawable);
    }

    /**
     * 带进度下载图片文件
     */
    public static void downloadImageInProgress(Context mContext, String url, ImageDownloadCallBack callBack) {
        // Replacing the GlideUrl-to-InputStream loader changes Glide's registry for the whole app,
        // so from now on every GlideUrl load goes through client and its progress interceptor.
        // client is only set once getInstance has been called.
        Glide.get(mContext).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        // downloadOnly yields the cached source File rather than a decoded image.
        RequestBuilder<File> builder = Glide.with(mContext)
                .downloadOnly()
                .load(getGlideUrl(url));

        RequestOptions options = new RequestOptions();
        builder.apply(options);
        // The target gets the raw url, while the request uses getGlideUrl(url), whose address the
        // strategy may rewrite.
        builder.into(new GlideImageDownloadTarget(url) {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                if (callBack != null) {
                    callBack.showImage(resource);
                }
            }

            @Override
            public void onDownloadBegin() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onDownloadEnd(String filePath) {
                if (callBack != null) {
                    callBack.onFinish(filePath);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The error drawable is dropped; error() takes no arguments.
                if (callBack != null) {
                    callBack.error();
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callBack != null) {
                    callBack.onProgress(progress);
                }
            }
        });

    }

    /**
     * 同步下载图片文件，失败返回 null
     */
    public static File syncDownloadFile(Context mContext, String resourseUrl) {
        RequestBuilder<File> builder = Glide.with(mContext)
                .downloadOnly()
                .load(getGlideUrl(resourseUrl));
        RequestOptions options = new RequestOptions();
        builder.apply(options);
        // submit starts the download with no view, and future.get() then blocks until it ends, so
        // this method must be called off the main thread.
        FutureTarget<File> future = builder.submit();
        try {
            return future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Reached on interruption or a failed download, so callers must handle null.
        return null;
    }



    /**
     * 在扩展名前拼接尺寸与质量后缀，已带尺寸的地址原样返回
     */
    public static String getImageUrl(String url, int width, int height) {
        // Appends a size only when the url is non-empty, ends (case-insensitively) in a listed
        // image extension, and both sizes are non-zero. Otherwise, for example with a query string
        // after ".jpg", the url comes back unchanged.
        if (!TextUtils.isEmpty(url) && url.toLowerCase().matches("^.*(\\.(jpg|png|jpeg|icon|bmp|svg|webp|bpg))$") && width != 0 && height != 0) {
            // Both digit runs may be empty, so any "_" followed later by "x" counts as already
            // sized; "a_200x100_80.jpg" comes back as is, so repeated calls do not stack suffixes.
            Pattern pattern = Pattern.compile("^.*_\\d*?x\\d*?.*");
            Matcher m = pattern.matcher(url);
            if (m.find()) {
                return url;
            }
            // The extension match guarantees that the last dot starts the extension. Example:
            // "h/a.jpg", 200, 100 gives "h/a_200x100_80.jpg", and the original case of the url is
            // kept.
            int index = url.lastIndexOf(".");
            return url.substring(0, index) + "_" + width + "x" + height + QUA + url.substring(index);
        }
        return url;
    }

    /**
     * Only null or a destroyed Activity counts; any other Context, such as the application
     * context, is never treated as destroyed.
     */
    public static boolean isActivityDestoryed(Context context) {
        if (context == null) {
            return true;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * This loader does no destroyed check of its own. Its error image is the platform's
     * stat_notify_error, not defaultImage.
     */
    public static void loadGif(Context mContext, String url, int defaultImage, ImageView target) {
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(defaultImage)
                .error(android.R.drawable.stat_notify_error);
        // Both callbacks return false, so Glide still applies the resource or error drawable to
        // the view itself.
        RequestListener listener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        // the home prompts pass a downloaded file's path, which a GlideUrl can't fetch
        Glide.with(mContext)
                .load(url != null && url.startsWith("/") ? new File(url) : getGlideUrl(url))
                .listener(listener)
                .apply(requestOptions)
                .into(target);
    }

    /**
     * 不设置 scaleType
     */
    public static void loadGifNoneScaleType(Context mContext, String resourseUrl, ImageView target) {
        // Sets no placeholder, crop or transform. A local path is not special-cased here and is
        // wrapped as a GlideUrl like any address.
        RequestOptions options = new RequestOptions();
        options.error(android.R.drawable.stat_notify_error);
        RequestListener listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        Glide.with(mContext)
                .load(getGlideUrl(resourseUrl))
                .listener(listener)
                .apply(options)
                .into(target);
    }

    /**
     * Plays a gif from a resource id, fitted to the view.
     */
    public static void loadGif(Context context, int resId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .fitCenter();
        RequestListener listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        Glide.with(context).load(resId).listener(listener).apply(options).into(imageView);
    }

    public static void loadRounndCornersGif(Context mContext, String resourseUrl, int defaultImage, ImageView target, int radius,
                                             boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBotoom) {
        // Corners follow the same flags as in loadRounndCornersImage, with the radius in output
        // pixels.
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext, radius);
        transform.setNeedCorner(isLeftTop, isRightTop, isLeftBottom, isRightBotoom);
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(defaultImage)
                .error(android.R.drawable.stat_notify_error)
                .transform(transform);
        RequestListener listener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        Glide.with(mContext)
                .load(getGlideUrl(resourseUrl))
                .listener(listener)
                .apply(requestOptions)
                .into(target);
    }

    /**
     * Scaling first means the blur runs on only outWidht*outHeight pixels. Both sizes must be
     * positive, or createScaledBitmap throws.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius, int outWidht, int outHeight) {
        //先缩放到输出尺寸，再用 RenderScript 模糊
        Bitmap outBitmap = Bitmap.createScaledBitmap(bitmap, outWidht, outHeight, false);
        Bitmap blurBitmap = Bitmap.createBitmap(outBitmap);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, outBitmap);
        Allocation output = Allocation.createFromBitmap(rs, blurBitmap);
        // U8_4 expects 4-byte-per-pixel bitmaps such as ARGB_8888.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; values outside that range throw.
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        // The blur writes into the output Allocation, so its pixels must be copied back into
        // blurBitmap before it is returned.
        output.copyTo(blurBitmap);
        return blurBitmap;
    }

    /**
     * Returns null for a null or empty url, which Glide loads as a failed request. With no
     * strategy configured, the url is used unchanged; every result carries GlideHeader's headers.
     */
    public static GlideUrl getGlideUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // 图片地址按请求域名策略替换
            IRequestUrlStrategy strategy = ApiConfig.getInstance().getRequestUrlStrategy();
            return new GlideUrl(strategy != null ? strategy.getRequestImg(url) : url, new GlideHeader());
        }
        return null;
    }
}
