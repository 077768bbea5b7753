/*
 * Static helpers for the share flows. They render views or bitmaps into JPEG files in two
 * app-specific external directories, turn those files into shareable URIs and hand them to the
 * system share chooser or the share SDK. A typical image share runs getViewBitmap, then a
 * saveShare* method, then getProviderUri, then singleShareIntent or multiShareIntent. Most share
 * entry points finish by calling shareToGrowth. Lasting files go under getSaveDir, which keeps a
 * .nomedia marker; temporary files are named nomedia_<millis>.jpg under getTempSaveDir, and
 * deleteAllFile clears both. Clipboard, QR code, gallery, compression and Glide loading helpers
 * sit alongside.
 */
package com.jalsalia.hhcws.share.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.FileUtils;
import com.synerel.sdk.base.utils.ReflectUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.base.utils.imagecompression.Luban;
import com.synerel.sdk.base.utils.imagecompression.OnCompressListener;
import com.synerel.sdk.log.MyLog;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.largeimagegallery.CommentGalleryContainer;
import com.synerel.sdk.ui.utils.BitmapUtils;
import com.synerel.sharesdk.ISDKShareSupport;
import com.synerel.sharesdk.IShareListener;
import com.synerel.sharesdk.MiniObject;
import com.synerel.sharesdk.WebObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.Consumer;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.cart.view.IGoodImageView;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.activity.ProductImageGalleryActivity;
import com.jalsalia.hhcws.share.event.MultShareEvent;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.usercenter.helper.QRCodeEncoder;
import com.jalsalia.hhcws.utils.TurnLinkUtils;
import com.jalsalia.hhcws.widget.SizeTableView;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class ShareViewUtils {
    private static final String SAVE_DIR = "scache";

    /**
     * Shares one image, plus optional text, through the system chooser. shareToGrowth runs after
     * the try block, so it is called even when no activity could be started.
     */
    public static void singleShareIntent(Context context, Uri shareToWechatImgUri, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, shareToWechatImgUri);
        intent.setType("image/*");
        // Null or empty text adds no EXTRA_TEXT, so only the image is sent.
        if (!TextUtils.isEmpty(text)){
            intent.putExtra(Intent.EXTRA_TEXT,text);
        }
        try {
            Intent chooser = Intent.createChooser(intent, "分享");
            // 设置流标志给接收intent为了访问uri
            chooser.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Any failure to start the chooser is only printed; the caller gets no error.
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //分享到微信上传到成长值
        shareToGrowth(context);
    }

    /**
     * Shares several image URIs at once. URIs whose scheme does not start with file have their
     * path copied to a fresh file in getSaveDir, and the list slot is replaced with a URI for that
     * copy. The list passed in is changed in place. Paths that do not exist on disk keep their
     * original URI.
     */
    public static void multiShareIntent(Context context, ArrayList<Uri> shareToWechatImgUriList, String text) {
        // Dismisses any progress dialog left by an earlier step, such as the compression helpers,
        // before the chooser opens.
        SimpleProgressDialog.dismiss();
        if (shareToWechatImgUriList != null) {
            for (int i = 0; i < shareToWechatImgUriList.size(); i++) {
                Uri uri = shareToWechatImgUriList.get(i);
                if (!uri.getScheme().startsWith("file")) {
                    //多图片分享
                    String path = uri.getPath();
                    // Strips the leading /scache segment, which is 7 characters long. For example
                    // /scache/a.jpg becomes /a.jpg, and that path is what gets checked on disk.
                    if(path.startsWith("/scache")){
                        path = path.substring(7);
                    }
                    File file = new File(path);

                    if (file.exists()) {
                        // The copy is named by the current time in milliseconds, so two copies
                        // made in the same millisecond get the same name and the second copy goes
                        // to the same file.
                        String name = System.currentTimeMillis() + ".jpg";
                        String dir = ShareViewUtils.getSaveDir(context);
                        File file1 = new File(dir + File.separator + name);
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        FileUtils.copyFile(file, file1);
                        Uri finalUri;
                        // Above SDK 29 the copy is exposed through the FileProvider as a content
                        // URI; on 29 and below a plain file URI is used.
                        if(Build.VERSION.SDK_INT > 29){
                            finalUri = getProviderUri(context, file1);
                        }else {
                            finalUri = getUri(file1);
                        }
                        // Grants read access on the new URI to one hard-coded receiver package,
                        // separately from the chooser's grant flags.
                        context.grantUriPermission("com.tencent.mm", finalUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareToWechatImgUriList.set(i, finalUri);
                    }
                }

            }
        }
        // ACTION_SEND_MULTIPLE reads EXTRA_STREAM as an ArrayList of Parcelable, which is why the
        // list is put with putParcelableArrayListExtra.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareToWechatImgUriList);
        intent.putExtra("Kdescription", "多图文件分享");
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.setType("image/*");
        try {
             Intent chooser = Intent.createChooser(intent, "分享");
             chooser.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
             // The chooser carries the read and write grant flags so that the chosen target can
             // open the content URIs in the list.
             context.startActivity(chooser);
        } catch (Exception e) {
            MyLog.v("ShareViewUtils", e.getMessage());
            shareToGrowth(context);
            return;
        }
        // MultShareEvent is posted only when the chooser started; on failure the catch block logs,
        // reports growth and returns before this point.
        EventBus.getDefault().post(new MultShareEvent());
        shareToGrowth(context);
    }
    /**
     * Shares a video file. The URI always comes from getProviderUri, and read access is granted to
     * the same hard-coded receiver package used by multiShareIntent.
     */
    public static void shareFile(Context context, File file){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri uri = getProviderUri(context, file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.grantUriPermission("com.tencent.mm",uri,Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("video/*");
        try {
            Intent chooser = Intent.createChooser(shareIntent, "分享");
            // The chooser is started from the application context rather than the passed context,
            // and Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-activity context.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            BaseApplication.getAppContext().startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareToGrowth(context);
    }
    /**
     * 分享链接
     *
     * @param context
     * @param webObject
     * @param listener
     */
    public static void shareLink(final Context context, WebObject webObject, IShareListener listener) {
       // Wraps the caller's listener so that every share callback from the SDK also reports a
       // growth task; a null listener still gets the growth call.
       ISDKShareSupport.shareByAssistant(context, webObject, new IShareListener() {
           @Override
           public void onShare(int shareChannel) {
               if(listener != null){
                   listener.onShare(shareChannel);
               }
               shareToGrowth(context);
           }
       });

    }

    /**
     * Sets the mini-program type from the debug flag, then shares through the SDK. The caller's
     * listener is wrapped the same way as in shareLink.
     */
    public static void shareMini(final Context context,MiniObject miniObject,IShareListener listener){
        if (ApiConfig.getInstance().isDebug()) {
            //调试环境用体验版，否则用正式版
            miniObject.miniprogramType = 2;
        } else {
            miniObject.miniprogramType = 0;
        }
        ISDKShareSupport.shareWeixinMini(context, miniObject, new IShareListener() {
                    @Override
                    public void onShare(int shareChannel) {
                        if(listener != null){
                            listener.onShare(shareChannel);
                        }
                        shareToGrowth(context);
                    }
                });
    }

    /**
     * 保存图片到系统相册
     *
     * @param activity
     * @param localUri
     */
    public static void saveImages(Context activity,Uri localUri) {
        // Decodes the content at localUri and saves it through BitmapUtils. If the URI cannot be
        // opened, the FileNotFoundException is only printed and no toast is shown.
        final ContentResolver contentResolver = activity.getContentResolver();
        try {
            InputStream inputStream = contentResolver.openInputStream(localUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            BitmapUtils.saveBitmapToAlbum(activity, bitmap);
            ToastUtils.showToast("图片已保存到相册");
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取view的截图
     *
     * @param v
     * @return
     */
    public static Bitmap getViewBitmap(View v) {
        // When v is a horizontal or vertical scroll view, the bitmap is sized from its first child
        // plus that child's margins, so the full scrollable content fits and not only the visible
        // viewport. Any other view uses its own width and height.
        View view = null;
        if (v instanceof HorizontalScrollView) {
            view = ((HorizontalScrollView) v).getChildAt(0);
        } else if (v instanceof ScrollView) {
            view = ((ScrollView) v).getChildAt(0);
        }
        Bitmap bmp = null;
        int width ;
        int height;
        try {
            // A view that has not been laid out yet reports zero width or height. createBitmap
            // then throws IllegalArgumentException, which the outer catch logs, and null is
            // returned.
            if(view != null){
                width = view.getWidth();
                height = view.getHeight();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                    width += ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin +
                            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
                    height += ((ViewGroup.MarginLayoutParams) layoutParams).topMargin +
                            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                }
            }else{
                width = v.getWidth();
                height = v.getHeight();
            }
            // On OutOfMemoryError it asks for garbage collection and finalization and retries
            // once. A second OutOfMemoryError is an Error, so the Exception handler below does not
            // catch it and it propagates to the caller.
            try {
                bmp = Bitmap.createBitmap(width, height, AndroidUtils.getBitmapConfig());
            } catch (OutOfMemoryError e) {
                System.gc();
                System.runFinalization();
                bmp = Bitmap.createBitmap(width, height, AndroidUtils.getBitmapConfig());
            }
            Canvas canvas = new Canvas(bmp);
            // Fills the bitmap with white first so that transparent areas of the view do not come
            // out black once the bitmap is saved as JPEG.
            canvas.drawColor(Color.parseColor("#ffffff"));
            v.draw(canvas);
        } catch (Exception e) {
            MyLog.v("SizeTableView", e.getMessage());
        }

        return bmp;
    }

    /**
     * Same measuring rules as getViewBitmap, but with a light grey background and no
     * OutOfMemoryError retry. createSizeTableForSharing uses it to capture the off-screen size
     * table.
     */
    public static Bitmap getViewBitmapForSizeTable(View v) {
        View view = null;
        if (v instanceof HorizontalScrollView) {
            view = ((HorizontalScrollView) v).getChildAt(0);
        } else if (v instanceof ScrollView) {
            view = ((ScrollView) v).getChildAt(0);
        }
        Bitmap bmp = null;
        int width;
        int height;
        try {
            if (view != null) {
                width = view.getWidth();
                height = view.getHeight();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                    width += ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin +
                            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
                    height += ((ViewGroup.MarginLayoutParams) layoutParams).topMargin +
                            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                }
            } else {
                width = v.getWidth();
                height = v.getHeight();
            }
            //这里背景设置浅灰色
            bmp = Bitmap.createBitmap(width, height, AndroidUtils.getBitmapConfig());
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(Color.parseColor("#f5f5f5"));
            v.draw(canvas);
        } catch (Exception e) {
            MyLog.v("SizeTableView", e.getMessage());
        }
        return bmp;
    }
    /**
     * 保存分享图片
     * @return
     */
    public static File saveShareImageFile(Context context, Bitmap bitmap) {
        // A null bitmap returns null before any file is created.
        if (bitmap == null){
            return null;
        }

        try {
            //压缩处理
            int maxWidth = AndroidUtils.getDisplayWidth();
            // Scales to the display width and keeps the aspect ratio. For example, on a
            // 1080-pixel-wide display a 500x1000 source gives a ratio of 0.5 and a height of 2160,
            // so the output is 1080x2160. Narrower sources are scaled up.
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            int height = (int) (maxWidth / ratio);
            Bitmap shareSizeBitmap = BitmapUtils.zoom(bitmap, maxWidth, height);
            if(shareSizeBitmap == null){
                return null;
            }
            String dir = ShareViewUtils.getSaveDir(context);
            String name = System.currentTimeMillis() + ".jpg";
            File file = new File(dir + File.separator + name);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            // Writes JPEG at quality 100. Any exception, including a failed zoom, directory or
            // write, makes the method return null.
            shareSizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same as saveShareImageFile, but returns a FileProvider or file URI from getProviderUri
     * instead of the File, or null when saving failed.
     */
    public static Uri saveShareImage(Context context, Bitmap bitmap) {
        File file = saveShareImageFile(context, bitmap);
        if(file != null){
            return getProviderUri(context, file);
        }
        return null;
    }

    /**
     * Temp-directory variant of saveShareImage; the file is created by createTempFile, so
     * deleteAllFile can remove it later.
     */
    public static Uri saveShareTempImage(Context context, Bitmap bitmap) {
        File file = saveShareTempImageFile(context, bitmap);
        if(file != null){
            return getProviderUri(context, file);
        }
        return null;
    }
    /**
     * Same scaling and encoding as saveShareImageFile, but the output goes to a nomedia_ temp
     * file.
     */
    public static File saveShareTempImageFile(Context context, Bitmap bitmap) {
        if (bitmap == null){
            return null;
        }

        try {
            //压缩处理
            int maxWidth = AndroidUtils.getDisplayWidth();
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            int height = (int) (maxWidth / ratio);
            Bitmap shareSizeBitmap = BitmapUtils.zoom(bitmap, maxWidth, height);
            if(shareSizeBitmap == null){
                return null;
            }
            // createTempFile can return a File even when creating it failed; any write error then
            // ends up in the catch block and gives null.
            File file = ShareViewUtils.createTempFile(context);
            FileOutputStream out = new FileOutputStream(file);
            shareSizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up the media-store row whose DATA column equals the file's absolute path and builds a
     * content URI from its _ID. If no row matches, a new row is inserted with that path.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        Uri result = null;
        // When there are several rows with the same path, only the first row's id is used.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                result = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
            }
            cursor.close();
        }
        // insert may return null, in which case the method returns null.
        if (result == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return result;
    }

    /**
     * 保存图片
     *
     * @param context
     * @param bmp
     * @return
     */
    public static String saveBitmap(Context context, Bitmap bmp) {
        // Saves the bitmap unscaled as a JPEG in getSaveDir and returns its absolute path, or null
        // on IOException. The stream is closed in finally whether or not the write succeeded.
        FileOutputStream fos = null;
        try {
            String dir = ShareViewUtils.getSaveDir(context);
            String name = System.currentTimeMillis() + ".jpg";
            File file = new File(dir + File.separator + name);
            if (!file.exists()) {
                // mkdirs on the parent covers the case where getSaveDir could not create the
                // directory.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }
    /**
     * Temp-directory twin of saveBitmap: same unscaled JPEG at quality 100, written to a nomedia_
     * file, and returns the absolute path or null.
     */
    public static String saveTempBitmap(Context context, Bitmap bmp) {
        FileOutputStream fos = null;
        try {
            File file = ShareViewUtils.createTempFile(context);
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取兼容微信的文件路径
     * @param context
     * @param file
     * @return
     */
    public static String getWXFileUri(Context context, File file){
        // Always builds a FileProvider content URI, whatever the SDK level, unlike getProviderUri.
        // Returns null for a null or missing file.
        if(file != null && file.exists()){
            Uri uri = FileProvider.getUriForFile(context, "com.jalsalia.hhcws.app.FileProvider", file);
            // The returned string is the content URI, and read access to it is granted to the
            // hard-coded receiver package.
            context.grantUriPermission("com.tencent.mm",uri,Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;
    }
    /**
     * 保存图片
     *
     * @param context
     * @param bmp
     * @return
     */
    public static Uri saveSizeTableImage(Context context, Bitmap bmp) {
        try {
            String dir = ShareViewUtils.getSaveDir(context);

            // Pads the bitmap into a square grey canvas before saving; a null bmp skips this step.
            if (bmp != null) {
                bmp = createSizeTableBit(bmp);
            }
            String name = System.currentTimeMillis() + ".jpg";
            File file = new File(dir + File.separator + name);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return getProviderUri(context, file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static Uri saveTempSizeTableImage(Context context, Bitmap bmp) {
        try {
            // Called only so that the cache directory and its .nomedia marker exist; the path it
            // returns is not used, and the file is written to the temp directory instead.
            ShareViewUtils.getSaveDir(context);
            if (bmp != null) {
                bmp = createSizeTableBit(bmp);
            }
            File file = ShareViewUtils.createTempFile(context);
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return getProviderUri(context, file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Uri getUri(File file){
        return Uri.fromFile(file);
    }
    /**
     * From Android N onward a file URI cannot be passed to other apps, so a FileProvider content
     * URI is returned; older versions get a plain file URI.
     */
    public static Uri getProviderUri(Context context, File file){
        // The authority string must match the FileProvider entry the app declares, or
        // getUriForFile throws IllegalArgumentException.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            return FileProvider.getUriForFile(context, "com.jalsalia.hhcws.app.FileProvider", file);
        }else{
            return Uri.fromFile(file);
        }
    }

    /**
     * 获取预览的bit
     * @return
     */
    public static Bitmap getPreViewBit(Context context,Bitmap bitmap,boolean isEdit) {
        // Returns null for a missing or recycled source, so callers must handle null before
        // drawing.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Draws the source into a new bitmap of the same size so that the optional border is
        // painted on the copy and the source is left unchanged.
        Bitmap bitmapCanvas = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),AndroidUtils.getBitmapConfig());
        Canvas canvas = new Canvas(bitmapCanvas);
        Rect srcRec = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect orginalRec = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, srcRec, orginalRec, null);
        if (isEdit) {
            setBitmapBorder(context,canvas);
        }
        return bitmapCanvas;
    }

    /**
     * Strokes a 3dp rectangle along the canvas clip bounds, which here is the whole bitmap. A
     * stroke is centred on its path, so only the inner half of its width falls inside the bitmap.
     */
    private static void setBitmapBorder(Context context,Canvas canvas) {
        Rect srcRec = canvas.getClipBounds();
        Paint borderPaint = new Paint();
        int strokeWidth = AndroidUtils.dip2px(context, 3f);
        borderPaint.setColor(context.getResources().getColor(R.color.c_cccccc));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(srcRec, borderPaint);
    }

    /**
     * 保存图片无处理图片到临时文件
     * @param context
     * @param bitmap
     * @param bitmap1
     * @param content
     * @return
     */
    public static Uri saveTempNoHandleImage(Context context, Bitmap bitmap, Bitmap bitmap1, String content) {
        try {
            // Only when bitmap1 is present is the source rebuilt by mergeBitmaps with the badge
            // and code text. Otherwise the bitmap is saved exactly as given, with no scaling.
            ShareViewUtils.getSaveDir(context);
            if(bitmap1 != null){
                bitmap = mergeBitmaps(context, bitmap, bitmap1, content);
            }
            File file = ShareViewUtils.createTempFile(context);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return getProviderUri(context,file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a square, display-width canvas filled grey, with the source scaled to full width and
     * centred vertically.
     */
    private static Bitmap createSizeTableBit(Bitmap bmp) {
        int width = AndroidUtils.getDisplayWidth();
        int height = width;
        Bitmap bitmap = Bitmap.createBitmap(width, height, AndroidUtils.getBitmapConfig());
        Canvas canvas = new Canvas(bitmap);
        int srcWidth = bmp.getWidth();
        int srcHeight = bmp.getHeight();
        int newWidth = width;
        // For example, with a 1080 display and a 540x270 source, the new height is
        // round(270*1080/540) = 540. The image is then drawn from y 270 to 810 on the 1080x1080
        // canvas. A source taller than its width gets a negative top and is cropped at the top and
        // bottom.
        int newHeitht = Math.round(srcHeight * width  * 1f / srcWidth);
        bmp = BitmapUtils.zoom(bmp, newWidth, newHeitht);
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#f5f5f5"));
        canvas.drawRect(0, 0, width, height, bgPaint);

        Rect srcRec = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Rect orginalRec = new Rect(0, height / 2 - bmp.getHeight() / 2, bmp.getWidth(), bmp.getHeight() + height / 2 - bmp.getHeight() / 2);
        canvas.drawBitmap(bmp, srcRec, orginalRec, null);

        return bitmap;
    }



    /**
     * Copies back into a new bitmap of the same size. It then draws, at the top-left, an optional
     * dark strip holding the product id taken from content, and below the strip a white square of
     * layerSize with front scaled and centred inside it.
     */
    private static Bitmap mergeBitmaps(Context context,Bitmap back, Bitmap front,String content) {
        int width = back.getWidth();
        int height = back.getHeight();
        // The badge square is 70dp; at density 3 that is 210 pixels.
        int layerSize = AndroidUtils.dip2px(context, 70);
        Bitmap bitmap = Bitmap.createBitmap(width, height, AndroidUtils.getBitmapConfig());
        Canvas canvas = new Canvas(bitmap);
        Rect srcRec = new Rect(0, 0, back.getWidth(), back.getHeight());
        Rect orginalRec = new Rect(0, 0, back.getWidth(), back.getHeight());
        canvas.drawBitmap(back, srcRec, orginalRec, null);
        Bitmap topBit = null;
        if(!TextUtils.isEmpty(content)){
            // Utils.getProductId(content) can give an empty string, and createBitmapByText then
            // returns null, so no strip is drawn and the square starts at y 0.
            topBit = createBitmapByText(Utils.getProductId(content),layerSize,AndroidUtils.dip2px(context,25),AndroidUtils.dip2px(context,16));
        }

        int blackYStart = 0;
        if(topBit != null){
            blackYStart = topBit.getHeight();
            canvas.drawBitmap(topBit,0,0,null);
        }
        // Leaves 5dp on each side of the image. At density 3 the padding is 30 pixels, so a
        // 210-pixel square holds an image 180 pixels wide.
        int padding = AndroidUtils.dip2px(context, 5) * 2;
        int frontWidth = layerSize - padding;
        // Keeps front's aspect ratio. For example, a 100x50 front scaled to 180 wide gets a height
        // of 90.
        int frontHeight = front.getHeight() * frontWidth / front.getWidth();
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        canvas.drawRect(0,blackYStart,layerSize,layerSize + blackYStart,bgPaint);
        Bitmap zoomBitmap = BitmapUtils.zoom(front, frontWidth, frontHeight, false);
        // Continuing the example, x = (210-180)/2 = 15 and y = (210-90)/2 = 60, plus the strip
        // height, for example 25dp = 75 pixels, giving 135.
        canvas.drawBitmap(zoomBitmap, (layerSize - frontWidth) / 2, (layerSize - zoomBitmap.getHeight()) / 2 + blackYStart,  null);
        return bitmap;

    }

    /**
     * Draws white text on a filled strip size pixels wide and imgHeight pixels tall. An empty or
     * null text returns null.
     */
    public static Bitmap createBitmapByText(String text,int size,int imgHeight,int textSize){
        if(TextUtils.isEmpty(text)){
            return null;
        }
        //黑色
        int blackBgColor = Color.parseColor("#7f000000");
        float layerSize = size;
        Bitmap bitmap = Bitmap.createBitmap((int)layerSize, imgHeight, AndroidUtils.getBitmapConfig());
        // The colour string has an alpha byte, so the strip is a translucent black rather than
        // solid black.
        bitmap.eraseColor(blackBgColor);
        Canvas canvas = new Canvas(bitmap);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true); // 获取跟清晰的图像采样
        mPaint.setFilterBitmap(true);// 过滤一些
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        Rect bounds = new Rect();
        mPaint.getTextBounds(text,0,text.length(),bounds);
        // Centres the text using its measured bounds, shifted 3 pixels to the left. The baseline
        // is placed at (height + text height) / 2, which centres the glyph box vertically. Text
        // wider than the strip is clipped at both ends.
        canvas.drawText(text,(bitmap.getWidth() - bounds.width()) / 2-3,(bitmap.getHeight() + bounds.height()) / 2,mPaint);
        return bitmap;
    }

    /**
     * 拷贝到剪切板
     * @param context
     * @param content
     * @param tips
     */
    public static void copy2Clipboard(Context context, String content, String tips) {
        // Places content on the clipboard as plain text with the label text. A null or empty tips
        // string means no toast is shown.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", content);
        cm.setPrimaryClip(mClipData);
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.showToast(tips);
        }
    }

    /**
     * 删除图片缓存文件
     * @param context
     */
    public static void deleteAllFile(Context context) {
        //删除文件
        String dir = getSaveDir(context);
        // In the save directory, every regular file except .nomedia is deleted; subdirectories are
        // only printed and are not entered.
        File[] files = new File(dir).listFiles();
        if(files != null){
            for (File inFile : files) {
                if(inFile.isDirectory()){
                    System.out.println(inFile.getName());
                }else{
                    //.nomedia 不能删除掉
                    if(!".nomedia".equals(inFile.getName())){
                        inFile.delete();
                    }
                }
            }
        }
        //删除临时文件
        File[] files1 = new File(getTempSaveDir(context)).listFiles();
        if(files1 != null){
            for (File inFile : files1) {
                if(inFile.isDirectory()){
                    System.out.println(inFile.getName());
                }else{
                    // In the temp directory only files starting with nomedia_, the names given by
                    // createTempFile, are deleted.
                    if(inFile.getName().startsWith("nomedia_")){
                        inFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Creates the image cache directory under the app's external files directory when it is
     * missing, together with an empty .nomedia file, which keeps the media scanner from indexing
     * the cached images.
     */
    public static String getSaveDir(Context context) {
        String dirStr = context.getExternalFilesDir(null).getAbsolutePath()+ "/jalsalia/com.jalsalia.hhcws/image_cache";
        File dir = new File(dirStr);
        try {
            // Failures while creating the directory or the marker are only printed, and the path
            // is still returned, so later writes into it can fail.
            if(!dir.isDirectory()){
                dir.mkdirs();
            }
            //创建.nomedia文件
            File noMediaFile = new File(dir.getAbsolutePath(),".nomedia");
            if(!noMediaFile.exists()){
                noMediaFile.createNewFile();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return dir.getAbsolutePath();
    }
    /**
     * mkdir creates only the last path element, which is enough here because
     * getExternalFilesDir(null) is the parent.
     */
    public static String getTempSaveDir(Context context) {
        File dirFile = new File(context.getExternalFilesDir(null) + "/shareData");
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        return dirFile.getAbsolutePath();
    }
    /**
     * Creates an empty temp file named nomedia_<millis>.jpg, the prefix that deleteAllFile looks
     * for.
     */
    public static File createTempFile(Context context){
        File result = null;
        try {
            // Two calls in the same millisecond give the same name; createNewFile then returns
            // false and both callers get the same file.
            String imageFileName = "nomedia_" + System.currentTimeMillis() + ".jpg";
            String dir = getTempSaveDir(context);
            File imagePath = new File(dir +"/" +imageFileName);
            // result is set before createNewFile, so the File is returned even if creating it
            // threw an IOException.
            result = imagePath;
            imagePath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Renders a size table off-screen and returns it through callBack as a Bitmap, a URI string or
     * a Uri, chosen from the callback's generic type argument.
     */
    public static void createSizeTableForSharing(Activity activity, ArrayList<ArrayList<String>> sizeArray, SizeTableView.ICreateSizeTableCallBack callBack){
        // The first step runs on the UI thread because the view is built and inserted into the
        // window's decor view there.
        Task.call(new Callable<SizeTableView>() {
            @Override
            public SizeTableView call() throws Exception {
                // Adding the view at index 0 places it under the existing content, so it can be
                // laid out and drawn without appearing over the screen.
                SizeTableView sizeTableView = new SizeTableView(activity);
                sizeTableView.setSizeArray(sizeArray);
                View decorView = activity.getWindow().getDecorView();
                if(decorView instanceof ViewGroup){
                    sizeTableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ((ViewGroup) decorView).addView(sizeTableView,0);
                }
                //在主线程
                return sizeTableView;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<SizeTableView, SizeTableView>() {
            // The continuation also runs on the UI thread, after the first step has finished. If
            // the first step failed, getResult is null and nothing happens.
            @Override
            public SizeTableView then(Task<SizeTableView> task) throws Exception {
                if(task.getResult() != null){
                    SizeTableView sizeTableView = task.getResult();
                    //获取商品尺码表
                    Bitmap sizeTableBitmap = ShareViewUtils.getViewBitmapForSizeTable(sizeTableView);
                    // Reads the callback class's actual type argument by reflection. Only Bitmap,
                    // String and Uri lead to a call; any other type, or a null bitmap, skips the
                    // callback but still removes the view below.
                    Class<?> type = ReflectUtils.getActualTypeArgument(callBack.getClass());
                    if(sizeTableBitmap != null && type != null) {
                        if (Bitmap.class.isAssignableFrom(type)) {
                            callBack.call(sizeTableBitmap);
                        } else if (String.class.isAssignableFrom(type)) {
                            // Both the String and Uri cases save the capture unmerged to a temp
                            // file; the String case passes the URI's toString form.
                            Uri sizeTableUri = saveTempNoHandleImage(activity, sizeTableBitmap, null,null);
                            callBack.call(sizeTableUri.toString());
                        } else if (Uri.class.isAssignableFrom(type)) {
                            Uri sizeTableUri = saveTempNoHandleImage(activity, sizeTableBitmap, null,null);
                            callBack.call(sizeTableUri);
                        }
                    }
                    // Removes the temporary view after capture so that it does not stay in the
                    // window.
                    View decorView = activity.getWindow().getDecorView();
                    if(decorView instanceof ViewGroup){
                        ((ViewGroup) decorView).removeView(sizeTableView);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Shows a progress dialog, fetches the product's image URLs through CartPresenter and opens
     * the gallery with downloading enabled once goodImage delivers them. The dialog is dismissed
     * only in that callback.
     */
    public static void viewPhoto(Context context,String goodId,int index) {
        SimpleProgressDialog.show(context);
        CartPresenter cartPresenter = new CartPresenter(context);
        cartPresenter.getGoodImages(goodId, new IGoodImageView() {
            @Override
            public void goodImage(List<String> imgUrlList) {
                SimpleProgressDialog.dismiss();
                CommentGalleryContainer container = new CommentGalleryContainer(imgUrlList,goodId);
                Intent intent = new Intent(context, ProductImageGalleryActivity.class);
                intent.putExtra("img_gallery_data",container);
                intent.putExtra("img_gallery_position",index);
                intent.putExtra("can_download",true);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Opens the gallery for a ready list of URLs with no product id, downloading enabled and index
     * as the start position.
     */
    public static void viewPhoto(Context context,List<String> list,int index){
        CommentGalleryContainer container = new CommentGalleryContainer(list,null);
        Intent intent = new Intent(context, ProductImageGalleryActivity.class);
        intent.putExtra("img_gallery_data",container);
        intent.putExtra("img_gallery_position",index);
        intent.putExtra("can_download",true);
        context.startActivity(intent);
    }
    /**
     * Same as the two-argument list overload, but the caller chooses whether downloading is
     * allowed.
     */
    public static void viewPhoto(Context context,List<String> list,int index,boolean canDownload){
        CommentGalleryContainer container = new CommentGalleryContainer(list,null);
        Intent intent = new Intent(context, ProductImageGalleryActivity.class);
        intent.putExtra("img_gallery_data",container);
        intent.putExtra("img_gallery_position",index);
        intent.putExtra("can_download",canDownload);
        context.startActivity(intent);
    }

    /**
     * 创建二维码
     * @param content
     * @param size
     * @param success
     * @param fail
     */
    public static void createQrcodeImage(String content, int size, Consumer<Bitmap> success, Consumer<Object> fail){
        // Passes the encoder's success bitmap or failure to the optional consumers; failure
        // delivers null, and null consumers are skipped.
        QRCodeEncoder.encodeQRCode(content, size, new QRCodeEncoder.Delegate() {
            @Override
            public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                if (success != null) {
                    success.apply(bitmap);
                }
            }

            @Override
            public void onEncodeQRCodeFailure() {
                if (fail != null) {
                    fail.apply(null);
                }
            }
        });
    }

    /**
     * 创建二维码
     * @param content
     * @param size
     * @param logo
     * @param success
     * @param fail
     */
    public static void createQrcodeImageByLogo(String content, int size, Bitmap logo, Consumer<Bitmap> success, Consumer<Object> fail){
        // Same as createQrcodeImage, but passes black as the code colour and logo to the encoder.
        QRCodeEncoder.encodeQRCode(content, size, Color.BLACK, logo,new QRCodeEncoder.Delegate() {
            @Override
            public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                if (success != null) {
                    success.apply(bitmap);
                }
            }

            @Override
            public void onEncodeQRCodeFailure() {
                if (fail != null) {
                    fail.apply(null);
                }
            }
        });
    }

    /**
     * Builds a web share object from the brand result, with a local image as the error image, and
     * shares it through shareLink. A null result returns without sharing. shareLink already
     * reports the growth task.
     */
    public static void shareBrandLink(Context context, ShareBrandResult brandShareResult, IShareListener listener){
        if(brandShareResult == null){
            return;
        }
        WebObject.Builder builder = new WebObject.Builder();
        builder.setTitle(brandShareResult.shareTitle)
                .setContent(brandShareResult.shareContent)
                .setImgUrl(brandShareResult.shareImage)
                .setErrorImg(R.mipmap.chaozhihaohuo)
                .setJumpUrl(brandShareResult.shareUrl);
        ShareViewUtils.shareLink(context, builder.build(), new IShareListener() {
            @Override
            public void onShare(int shareChannel) {
                if(listener != null){
                    listener.onShare(shareChannel);
                }
            }
        });
    }
    /**
     * Builds multi-line brand text and saves it through TurnLinkUtils before copying it with no
     * toast. For example: name, then 12款, then the description if any, then the divider and link
     * if link is not null.
     */
    public static void copyBrandShareContent(Context context, BrandInfo brandInfo,String link){
        if(brandInfo == null){
            return;
        }
        StringBuilder shareContentBuilder = new StringBuilder();
        shareContentBuilder.append(brandInfo.brandName).append("\n");
        shareContentBuilder.append(brandInfo.goodTypeNum).append("款").append("\n");
        if(!TextUtils.isEmpty(brandInfo.brandDesc)){
            shareContentBuilder.append(brandInfo.brandDesc).append("\n");
        }
        if(link != null){
            shareContentBuilder.append("——————————\n抢购链接：").append(link);
        }
        TurnLinkUtils.saveContent(shareContentBuilder.toString());
        copy2Clipboard(context, shareContentBuilder.toString(),null);

    }

    /**
     * Creates a new SharePresenter on each call and asks it for the growth task.
     */
    public static void shareToGrowth(Context context){
        new SharePresenter().getGrowthTask(context);
    }

    public static void compressImageByMiniShare(Context context, MiniObject miniObject, String path, final ImageCompressListener compressListener){
        //压缩
        Luban.with(context)
                .load(path)
                .ignoreBy(128)
                .setTargetDir(getSaveDir(context))
                .filter(filePath -> !TextUtils.isEmpty(filePath) && !filePath.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    // Compresses the image at path into getSaveDir, skipping GIF files and empty
                    // paths, and stores the compressed bytes in miniObject.thumbData. A progress
                    // dialog is shown for the duration.
                    @Override
                    public void onStart() {
                        SimpleProgressDialog.show(context);
                    }

                    @Override
                    public void onSuccess(File file) {
                        SimpleProgressDialog.dismiss();
                        if(file != null){
                            // A null file leaves thumbData unchanged, but compressListener is
                            // still called with the object.
                            miniObject.thumbData = FileUtils.File2byte(file);
                        }
                        compressListener.onSuccess(miniObject);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On error only a toast is shown, and compressListener is never called, so
                        // callers get no failure callback.
                        SimpleProgressDialog.dismiss();
                        ToastUtils.showToast("压缩图片失败");
                    }
                }).launch();
    }
    /**
     * Same as compressImageByMiniShare, but the compressed file goes to the temp directory, where
     * deleteAllFile does not remove it because its name lacks the nomedia_ prefix.
     */
    public static void compressTempImageByMiniShare(Context context, MiniObject miniObject, String path, final ImageCompressListener compressListener){
        //压缩
        Luban.with(context)
                .load(path)
                .ignoreBy(128)
                .setTargetDir(getTempSaveDir(context))
                .filter(filePath -> !TextUtils.isEmpty(filePath) && !filePath.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        SimpleProgressDialog.show(context);
                    }

                    @Override
                    public void onSuccess(File file) {
                        SimpleProgressDialog.dismiss();
                        if(file != null){
                            miniObject.thumbData = FileUtils.File2byte(file);
                        }
                        compressListener.onSuccess(miniObject);
                    }
                    @Override
                    public void onError(Throwable e) {
                        SimpleProgressDialog.dismiss();
                        ToastUtils.showToast("压缩图片失败");
                    }
                }).launch();
    }
    /**
     * Returns an Observable that starts the load when subscribed, puts the result or the error
     * drawable on imageView, and then completes without emitting any item.
     */
    public static Observable<Bitmap> downloadImage(Context context, ImageView imageView, String imageUrl, int radius, int defaultLoadingResId, boolean isRoutingPlan){
        // Both callbacks call onComplete and none calls onError, so subscribers cannot tell
        // success from failure through the stream.
        return Observable.create(emitter -> downloadRoundFile(context, imageUrl, radius, defaultLoadingResId, isRoutingPlan, new GlideUtils.BitmapDownloadCallback() {
            @Override
            public void finish(Bitmap resource) {
                imageView.setImageBitmap(resource);
                emitter.onComplete();
            }

            @Override
            public void loadError(Drawable errorDrawable) {
                imageView.setImageDrawable(errorDrawable);
                emitter.onComplete();
            }
        }));
    }
    /**
     * Loads url as a Bitmap through Glide and reports it to callBack. A destroyed Activity gets
     * loadError(null) at once and no request is made.
     */
    public static void downloadRoundFile(Context context, String url, int radius, int placeholderId, boolean isRoundingPlanRect, GlideUtils.BitmapDownloadCallback callBack){
        if(context instanceof Activity){
            if(((Activity) context).isDestroyed()){
                if (callBack != null) {
                    callBack.loadError(null);
                }
                return;
            }
        }
        RequestOptions options = new RequestOptions();
        // A placeholderId of 0 means no placeholder.
        if(placeholderId != 0){
            options = options.placeholder(placeholderId);
        }
        // radius is in dp and converted to pixels. A radius of 0 skips both the centre crop and
        // the rounding. isRoundingPlanRect is not read in this method.
        if(radius != 0){
            //居中裁剪并圆角
            options = options.transform(new CenterCrop(), new RoundedCorners(AndroidUtils.dip2px(context, radius)));
        }
        // The target has no fixed size, so Glide decodes at the image's original size unless the
        // transforms change it.
        Glide.with(context)
                .asBitmap()
                .load(GlideUtils.getGlideUrl(url))
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (callBack != null) {
                            callBack.loadError(errorDrawable);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (callBack != null) {
                            callBack.finish(resource);
                        }
                    }
                });
    }
    /**
     * Receives the MiniObject after compression, with thumbData filled when a compressed file was
     * produced.
     */
    public interface ImageCompressListener{
        void onSuccess(MiniObject miniObject);
    }
}
