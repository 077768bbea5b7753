/*
 * Lets a host activity take a photo or pick a gallery image once the matching permission is
 * granted, then posts the result on the EventBus as an absolute file path. takePhoto and pickImage
 * only launch the external activity. Nothing is posted until the host forwards its own
 * onActivityResult to this same instance. That method checks the request code, then either uses
 * mImageFile as it is or copies the picked content URI into the cache dir. mImageFile carries
 * state from launching the camera to reading its result, so one helper must live across both
 * steps.
 */
package com.jalsalia.hhcws.usercenter.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.synerel.sdk.log.MyLog;
import com.jalsalia.permission.PermissionModel;
import com.jalsalia.hhcws.usercenter.event.SelectedPictureEvent;
import com.jalsalia.hhcws.usercenter.event.SelectedWechatEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍照或从相册选一张图片（先申请相机或相册权限）。拍照写入 mImageFile；宿主把 onActivityResult 交给
 * 本类时，选好的图片以文件路径经 SelectedPictureEvent（微信二维码为 SelectedWechatEvent）发出。
 */
public class GalleryHelper {

    /**
     * onActivityResult acts only on these three codes. They must differ from any other request
     * codes the host uses, because any result carrying one of them is handled as this helper's.
     */
    public static final int REQUEST_CAMERA = 2001;
    public static final int REQUEST_GALLERY = 2002;
    public static final int REQUEST_WECHAT_QRCODE = 2003;

    /**
     * Authority given to FileProvider.getUriForFile. It must match a provider declared in the
     * manifest, or getUriForFile throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER = "com.jalsalia.hhcws.app.FileProvider";

    private final Activity mActivity;
    /** 最近一次拍照的目标文件 */
    public File mImageFile;
    /**
     * Optional. When it is null, a denied permission ends the flow with no callback.
     */
    private OnPermissionCancel mOnPermissionCancel;

    public GalleryHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnPermissionCancel(OnPermissionCancel onPermissionCancel) {
        mOnPermissionCancel = onPermissionCancel;
    }

    /**
     * 拍照 / 从相册选择 的对话框，由调用方 show。
     */
    public AlertDialog makeDialog() {
        // Item index 0 runs the camera and any other index opens the gallery.
        return new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        takePhoto();
                    } else {
                        pickImage(REQUEST_GALLERY);
                    }
                })
                .create();
    }

    public void showDialog() {
        makeDialog().show();
    }

    public void selectQRCodeImageForWeChat() {
        pickImage(REQUEST_WECHAT_QRCODE);
    }

    private void takePhoto() {
        PermissionModel.CAMERA.requestPermission(mActivity, granted -> {
            if (!granted) {
                onPermissionCancel();
                return;
            }
            // Uses the external cache dir and falls back to the internal cache when
            // getExternalCacheDir returns null. The millisecond timestamp gives each shot its own
            // file name.
            mImageFile = new File(mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir(),
                    "IMG_" + System.currentTimeMillis() + ".jpg");
            // The camera app is given a content URI rather than a file path, and the grant flags
            // on the intent let it write to that URI.
            Uri uri = FileProvider.getUriForFile(mActivity, FILE_PROVIDER, mImageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mActivity.startActivityForResult(intent, REQUEST_CAMERA);
        });
    }

    private void pickImage(int requestCode) {
        PermissionModel.ALBUM.requestPermission(mActivity, granted -> {
            if (!granted) {
                onPermissionCancel();
                return;
            }
            // Gallery picks and WeChat QR picks use the same intent. Only the request code
            // decides, in onActivityResult, which event gets posted.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            mActivity.startActivityForResult(intent, requestCode);
        });
    }

    private void onPermissionCancel() {
        if (mOnPermissionCancel != null) {
            mOnPermissionCancel.onCancel();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result posts nothing and leaves mImageFile unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // mImageFile is set only by takePhoto on this instance. Its path is posted as is, and
            // the file's contents are not checked here.
            if (mImageFile != null) {
                SelectedPictureEvent event = new SelectedPictureEvent();
                event.filePath = mImageFile.getAbsolutePath();
                EventBus.getDefault().post(event);
            }
        } else if (requestCode == REQUEST_GALLERY || requestCode == REQUEST_WECHAT_QRCODE) {
            // A null intent, a null URI or a failed copy all become a null path, and the method
            // then returns without posting.
            String path = data == null ? null : copyToCache(data.getData());
            if (path == null) {
                return;
            }
            if (requestCode == REQUEST_GALLERY) {
                SelectedPictureEvent event = new SelectedPictureEvent();
                event.filePath = path;
                EventBus.getDefault().post(event);
            } else {
                SelectedWechatEvent event = new SelectedWechatEvent();
                event.filePath = path;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 相册返回的是 content uri，复制成缓存目录里的文件以便按路径上传。
     */
    private String copyToCache(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Always written to the internal cache dir. The timestamp name gives repeated picks
        // distinct files.
        File file = new File(mActivity.getCacheDir(), "PICK_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; that case is reported as null, the same as a
            // failure.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports end of stream. try-with-resources closes
            // both streams on every path, including the early returns.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            MyLog.error(GalleryHelper.class, e);
            return null;
        }
    }

    public interface OnPermissionCancel {
        void onCancel();
    }
}
