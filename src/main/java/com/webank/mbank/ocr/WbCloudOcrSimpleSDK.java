/*
 * Turns camera preview frames into card OCR results. A caller feeds NV21 frames through
 * startRecoginizeSampleBuffer or its landscape variant, and each accepted frame is posted to a
 * decode HandlerThread. There, native blur and border detection runs on the capture box, and
 * consecutive outcomes are counted. After two consecutive frames in which the card fills enough of
 * the box, the frame is saved as JPEG and uploaded to the endpoint for the current OCR mode.
 * Server replies become result objects for the result listener, or go through notifyError, where a
 * retry flag chooses between a warning and ending the session. The canDetect flag gates the flow:
 * it is cleared when a frame is posted and set again when a frame is rejected, a warning is raised
 * or a result is delivered. init must run first: it stores the request parameters in Param, builds
 * the HTTP client, sets default thresholds and arranges login through the callback handed to
 * DeviceInfoReporter.
 */
package com.webank.mbank.ocr;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.bugly.webank.crashreport.CrashReport;
import com.tencent.fujikoli.recdetectdemo.Jni.ScanRecNative;
import com.webank.mbank.ocr.contants.WbCloudOcrError;
import com.webank.mbank.ocr.listeners.WbCloudOcrRecognizedResultListener;
import com.webank.mbank.ocr.listeners.WbCloudSimpleOcrLoginResult;
import com.webank.mbank.ocr.listeners.WbCloudSimpleOcrProgressListener;
import com.webank.mbank.ocr.listeners.WbCloudSimpleOcrWarningListener;
import com.webank.mbank.ocr.net.EXBankCardResult;
import com.webank.mbank.ocr.net.EXIDCardResult;
import com.webank.mbank.ocr.net.GetBankCardResult;
import com.webank.mbank.ocr.net.GetDriverLicenseResult;
import com.webank.mbank.ocr.net.GetIDCardResultFirst;
import com.webank.mbank.ocr.net.GetIDCardResultSecond;
import com.webank.mbank.ocr.net.GetVehicleLicenseResultFirst;
import com.webank.mbank.ocr.net.GetVehicleLicenseResultSecond;
import com.webank.mbank.ocr.net.LoginRequest;
import com.webank.mbank.ocr.net.Param;
import com.webank.mbank.ocr.net.Result;
import com.webank.mbank.ocr.net.ResultOfBank;
import com.webank.mbank.ocr.net.ResultOfDriverLicense;
import com.webank.mbank.ocr.net.VehicleLicenseResult;
import com.webank.mbank.ocr.net.VehicleLicenseResultOriginal;
import com.webank.mbank.ocr.net.VehicleLicenseResultTranscript;
import com.webank.mbank.ocr.tools.CameraGlobalDataUtils;
import com.webank.mbank.ocr.tools.DeviceInfoReporter;
import com.webank.mbank.ocr.tools.Utils;
import com.webank.mbank.ocr.tools.WbCloudOcrConfig;
import com.webank.mbank.wehttp2.WeHttp;
import com.webank.mbank.wehttp2.WeLog;
import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;
import com.webank.normal.tools.WLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 简化版OCR SDK封装。接收相机预览帧，做清晰度与边框检测，稳定后保存图片并上传识别。
 */

public class WbCloudOcrSimpleSDK {
    private static final String TAG = WbCloudOcrSimpleSDK.class.getSimpleName();
    /**
     * Single shared instance, built lazily by getInstance with double-checked locking; volatile
     * makes the fully constructed object visible to other threads. quitRecoginize sets it back to
     * null, so the next getInstance returns a fresh object whose client, thresholds and save
     * directory stay unset until init runs again.
     */
    private volatile static WbCloudOcrSimpleSDK instance = null;

    /**
     * HTTP client built by initHttpClient during init and used for the login request and for every
     * upload; it stays null on an instance that never ran init.
     */
    private WeOkHttp okHttp;
    /**
     * Assigned at the very start of init, before any argument check, so init's validation failures
     * can still be reported through it.
     */
    private WbCloudSimpleOcrLoginResult loginListener;

    /**
     * Set last in init to the app's private files directory plus "/ocr/". createImageFile appends
     * a file name directly, so the trailing slash is required.
     */
    private String saveDirectory;

    /**
     * Bound from the arguments of the first frame of each session, while needInit is true; later
     * frames in the same session cannot replace it.
     */
    private WbCloudOcrRecognizedResultListener resultListener = null;
    private WbCloudSimpleOcrWarningListener warningListener = null;

    //---------------------------------------相机图片处理有关变量-----------------------------------------//

    private int previewWidth;
    /**
     * Raw preview size from the first frame of a session. The portrait detector treats the frame
     * as rotated 90 degrees from the screen, so screen x is scaled against previewHeight and
     * screen y against previewWidth.
     */
    private int previewHeight;
    /**
     * Chooses both the 90-degree rotation before JPEG encoding and which native detector runs on
     * the decode thread.
     */
    private boolean portrait;
    /**
     * Number of consecutive failures of one kind before the progress listener is told. Once the
     * count is reached, each further failure of that kind reports again until a different outcome
     * resets the counter.
     */
    private int frameCountThreshold = 5;
    private int timeLimit = 1000;
    /**
     * Gate shared by the camera thread and the decode thread. It is cleared when a frame is posted
     * and set again when that frame is rejected, a warning is raised or a result is delivered, so
     * frames arriving in between are dropped. It stays cleared while an upload is in progress.
     */
    private boolean canDetect = true;
    /**
     * True means the next frame starts a new session: listeners, preview size, orientation and
     * mode are rebound, the counters are zeroed and the 300 ms start delay restarts.
     */
    private boolean needInit = true;
    /**
     * Each of the four counters counts consecutive frames with one outcome: too blurry, no border,
     * card too small, or good. Every outcome zeroes the other three.
     */
    private int blurFailCount;
    private int noBorderCount;
    private int smallSizeCount;
    private int stableFrameCount;
    /**
     * initConfigAndLogin resets these thresholds to defaults inside init, so values set through
     * the setters before init are overwritten.
     */
    private float idCardBlurThreshold;
    private float bankCardBlurThreshold;
    private float sizePercentThreshold;

    /**
     * Remembers the card number of the last reading that was not 16 or 19 characters long, so a
     * second matching reading can confirm it; only bankcardNo is filled in.
     */
    private EXBankCardResult cachedBankCardResult;


    //---------------------------------------线程有关变量---------------------------------------//
    private HandlerThread decodeThread;
    /**
     * Handler on decodeThread; every detection runs on its looper, one frame at a time. Both are
     * created on a session's first frame if absent, and stopDecodeThread sets them to null.
     */
    private Handler decodeHandler;
    /**
     * Start time of the current session; frames arriving within 300 ms of it are ignored.
     */
    private long lastStartTime;

    /**
     * Latest saved JPEG. saveFileAndUpload sets it before any upload starts, and the response
     * handlers copy its absolute path into the results.
     */
    private File imageFile;
    /**
     * Set in init from the application context. The detectors read the screen size and the
     * capture-rect mapping from it, and return early while it is null.
     */
    private CameraGlobalDataUtils cameraGlobalDataUtils;

    private WbCloudSimpleOcrProgressListener progressListener;
    /**
     * Built by initConfigAndLogin and handed to DeviceInfoReporter in reportDeviceInfo, which is
     * why init calls initConfigAndLogin first.
     */
    private WbCloudOcrSDK.PullCdnCallback pullCdnCallback;
    /**
     * OCR mode of the current session. It picks the blur threshold, the saved file name, the
     * upload endpoint and which ID card fields are filled.
     */
    private WbCloudOcrSDK.WBOCRTYPEMODE ocrType;


    /**
     * Instances come only from getInstance.
     */
    private WbCloudOcrSimpleSDK() {
    }

    /**
     * Registers the application context with the crash reporting library, using a fixed channel,
     * the host package name and a fixed version string. A null context skips registration
     * entirely.
     */
    private static void initCrashReport(Context context) {

        if (context == null) {
            return;
        }

        Context applicationContext = context.getApplicationContext();
        CrashReport.setSdkExtraData(applicationContext, "YOUR_BUGLY_APP_ID", "v2.6.16");

        // 获取当前包名
        String packageName = context.getApplicationContext().getPackageName();

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);

        strategy.setAppChannel("pro"); //App的渠道名称
        strategy.setAppPackageName(packageName);  //App的包名
        strategy.setAppVersion("v2.6.16");//App的版本

        CrashReport.putUserData(applicationContext, "webank", "pro");  //用户数据
        // The strategy must be fully populated before this call, since initialization takes it as
        // an argument.
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy);

    }

    /**
     * Converts a server bank card reply into the public result, adds the decoded number crop and
     * the local path of the uploaded frame, and hands it to the result listener. It is reached
     * either on a 16 or 19 character number or on a second matching reading.
     */
    private void notifyBankCardResult(ResultOfBank bankCard) {
        EXBankCardResult result = new EXBankCardResult();
        result.ocrId = bankCard.ocrId;
        result.bankcardNo = bankCard.bankcardNo;
        result.orderNo = bankCard.orderNo;
        result.bankcardValidDate = bankCard.bankcardValidDate;
        result.warningCode = bankCard.warningCode;
        result.warningMsg = bankCard.warningMsg;


        // bankcardNoPhoto is a Base64 JPEG or PNG crop from the server. If it is missing or does
        // not decode to an image, the bitmap stays null.
        if (!TextUtils.isEmpty(bankCard.bankcardNoPhoto)) {
            try {
                byte[] captureData = Base64.decode(bankCard.bankcardNoPhoto, Base64.DEFAULT);
                result.bankcardNoPhoto = BitmapFactory.decodeByteArray(captureData, 0, captureData.length);
            } catch (IllegalArgumentException e) {
                WLogger.e(TAG, "bankcardNoPhoto decode failed");
            }
        }

        // saveFileAndUpload always assigns imageFile before any bank card upload begins, so this
        // path points to the frame that produced the reply.
        result.bankcardFullPhoto = imageFile.getAbsolutePath();

        result.multiWarningCode = bankCard.multiWarningCode;
        result.multiWarningMsg = bankCard.multiWarningMsg;
        result.clarity = bankCard.clarity;

        // Detection stays closed while the listener runs. Afterwards, needInit and canDetect make
        // the next frame start a fresh session. If no result listener is bound, the gate stays
        // closed.
        canDetect = false;

        if (resultListener != null) {
            resultListener.onFinish(true, null, result);
            needInit = true;
            canDetect = true;
        }
    }


    /**
     * Handles the replies to both ID card request types. Code "0" with a result body fills the
     * front or back fields and delivers them. Any other code goes to notifyError with the server's
     * retry flag, or "1" (warning, keep scanning) when the flag is absent. An empty code becomes a
     * -30000 warning.
     */
    private void handleIdCardResponse(final BaseResponse baseResponse, final Result resultOfOcr) {
        if (!TextUtils.isEmpty(baseResponse.code)) {
            if (("0".equals(baseResponse.code)) && (resultOfOcr != null)) {
                WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                wbCloudOcrError.setCode(baseResponse.code);
                wbCloudOcrError.setMsg(baseResponse.msg);
                // Stores the ocrId for this order, so a later uploadIdCard uses the second request
                // type, for example when the back is scanned after the front under the same order
                // number.
                Param.setOcrId(resultOfOcr.ocrId);

                EXIDCardResult exidCardResult = new EXIDCardResult();

                // Front side is type 1, with personal fields and the front crop; back side is type
                // 2, with the issuing authority, validity and the back crop. Any other mode leaves
                // type and all side fields unset and fills only the common fields below.
                if (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide)) {
                    exidCardResult.type = 1;
                    exidCardResult.frontFullImageSrc = imageFile.getAbsolutePath();

                    exidCardResult.name = resultOfOcr.name;
                    exidCardResult.sex = resultOfOcr.sex;
                    exidCardResult.nation = resultOfOcr.nation;
                    exidCardResult.birth = resultOfOcr.birth;
                    exidCardResult.address = resultOfOcr.address;
                    exidCardResult.cardNum = resultOfOcr.idcard;
                    exidCardResult.frontWarning = resultOfOcr.warning;
                    exidCardResult.frontMultiWarning = resultOfOcr.multiWarning;
                    exidCardResult.frontClarity = resultOfOcr.clarity;
                    exidCardResult.frontCrop = resultOfOcr.frontCrop;

                } else if (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide)) {
                    exidCardResult.type = 2;
                    exidCardResult.backFullImageSrc = imageFile.getAbsolutePath();
                    exidCardResult.office = resultOfOcr.authority;
                    exidCardResult.validDate = resultOfOcr.validDate;
                    exidCardResult.backWarning = resultOfOcr.warning;
                    exidCardResult.backMultiWarning = resultOfOcr.multiWarning;
                    exidCardResult.backClarity = resultOfOcr.clarity;
                    exidCardResult.backCrop = resultOfOcr.backCrop;
                }


                exidCardResult.sign = resultOfOcr.sign;
                exidCardResult.orderNo = resultOfOcr.orderNo;
                exidCardResult.ocrId = resultOfOcr.ocrId;


                canDetect = false;
                if (resultListener != null) {
                    resultListener.onFinish(true, null, exidCardResult);
                    needInit = true;
                    canDetect = true;
                }
            } else {
                WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                wbCloudOcrError.setCode(baseResponse.code);
                wbCloudOcrError.setMsg(baseResponse.msg);
                // A server-supplied retry flag decides whether the failure is only a warning ("1")
                // or ends the session (any other value).
                if (resultOfOcr != null && !TextUtils.isEmpty(resultOfOcr.retry)) {
                    notifyError(resultOfOcr.retry, wbCloudOcrError);
                } else {
                    notifyError("1", wbCloudOcrError);
                }
            }
        } else {
            WLogger.e(TAG, "baseResponse code is null!");
            WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
            // An empty code is always treated as a recoverable warning, with the local code
            // -30000.
            wbCloudOcrError.setCode("-30000");
            wbCloudOcrError.setMsg("getIDCardInfo baseResponse code is null");
            notifyError("1", wbCloudOcrError);
        }
    }

    /**
     * A card number of exactly 16 or 19 characters is accepted at once. Any other length, for
     * example an 18-character reading, is cached and scanning reopens. The next reading is
     * delivered only if it equals the cached one; otherwise it replaces the cache and scanning
     * continues. Failure codes use the same retry-flag routing as the ID card handler.
     */
    private void handleBankCardResponse(final BaseResponse baseResponse, final ResultOfBank bankCardResultInfo) {
        if (!TextUtils.isEmpty(baseResponse.code)) {
            if (("0".equals(baseResponse.code)) && (bankCardResultInfo != null)) {
                WLogger.d(TAG, "卡号 is " + bankCardResultInfo.bankcardNo);

                String bankCardNum = bankCardResultInfo.bankcardNo;
                if (!TextUtils.isEmpty(bankCardNum) && (bankCardNum.length() == 16 || bankCardNum.length() == 19)) {
                    notifyBankCardResult(bankCardResultInfo);
                } else {
                    // 非常规长度的卡号需连续两次识别一致才返回
                    if (cachedBankCardResult == null) {
                        cachedBankCardResult = new EXBankCardResult();
                        cachedBankCardResult.bankcardNo = bankCardResultInfo.bankcardNo;
                        // Reopens the gate so another frame is detected and uploaded to obtain a
                        // confirming reading.
                        resetForNextFrame();
                    } else {
                        // A different second reading replaces the cached one, so confirmation
                        // always needs two consecutive equal readings.
                        if (!cachedBankCardResult.bankcardNo.equals(bankCardResultInfo.bankcardNo)) {
                            cachedBankCardResult.bankcardNo = bankCardResultInfo.bankcardNo;
                            resetForNextFrame();
                        } else {
                            notifyBankCardResult(bankCardResultInfo);
                        }
                    }
                }

            } else {
                WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                wbCloudOcrError.setCode(baseResponse.code);
                wbCloudOcrError.setMsg(baseResponse.msg);
                if (bankCardResultInfo != null && !TextUtils.isEmpty(bankCardResultInfo.retry)) {
                    notifyError(bankCardResultInfo.retry, wbCloudOcrError);
                } else {
                    notifyError("1", wbCloudOcrError);
                }
            }
        } else {
            WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
            wbCloudOcrError.setCode("-30000");
            wbCloudOcrError.setMsg("baseResponse code is null");
            notifyError("1", wbCloudOcrError);
        }
    }


    /**
     * Delivers the server object itself after setting its imageSrc to the uploaded frame's path.
     * Errors follow the shared retry-flag routing.
     */
    private void handleDriverLicenseResponse(BaseResponse baseResponse, final ResultOfDriverLicense resultOfDriverLicense) {
        if (!TextUtils.isEmpty(baseResponse.code)) {
            if (("0".equals(baseResponse.code)) && (resultOfDriverLicense != null)) {
                WLogger.d(TAG, "驾驶证 is " + resultOfDriverLicense.toString());
                resultOfDriverLicense.imageSrc = imageFile.getAbsolutePath();

                canDetect = false;
                if (resultListener != null) {
                    resultListener.onFinish(true, null, resultOfDriverLicense);
                    needInit = true;
                    canDetect = true;
                }

            } else {
                WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                wbCloudOcrError.setCode(baseResponse.code);
                wbCloudOcrError.setMsg(baseResponse.msg);
                if (resultOfDriverLicense != null && !TextUtils.isEmpty(resultOfDriverLicense.retry)) {
                    notifyError(resultOfDriverLicense.retry, wbCloudOcrError);
                } else {
                    notifyError("1", wbCloudOcrError);
                }
            }
        } else {
            WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
            wbCloudOcrError.setCode("-30000");
            wbCloudOcrError.setMsg("baseResponse code is null");
            notifyError("1", wbCloudOcrError);
        }
    }

    /**
     * Maps a vehicle license reply by the side string it carries: "1" fills the original-page
     * result, and any other value fills the transcript-page result. The reply's orderNo is stored
     * in Param before either result is built.
     */
    private void handleVehicleLicenseResponse(BaseResponse baseResponse, final VehicleLicenseResult resultOfOcr) {
        if (!TextUtils.isEmpty(baseResponse.code)) {
            if (("0".equals(baseResponse.code)) && (resultOfOcr != null)) {
                WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                wbCloudOcrError.setCode(baseResponse.code);
                wbCloudOcrError.setMsg(baseResponse.msg);
                Param.setOrderNo(resultOfOcr.orderNo);
                // Both result objects are created up front, but only the one matching the reply's
                // side is filled and delivered.
                VehicleLicenseResultOriginal mVehicleLicenseResultOriginal = new VehicleLicenseResultOriginal();
                VehicleLicenseResultTranscript mVehicleLicenseResultTranscript = new VehicleLicenseResultTranscript();
                if (resultOfOcr.vehicleLicenseSide.equals("1")) {
                    Log.d(TAG, "驾驶证结果正页:" + resultOfOcr.toString());


                    mVehicleLicenseResultOriginal.orderNo = resultOfOcr.orderNo;
                    mVehicleLicenseResultOriginal.ocrId = resultOfOcr.ocrId;
                    mVehicleLicenseResultOriginal.sign = resultOfOcr.sign;
                    mVehicleLicenseResultOriginal.imageSrc = imageFile.getAbsolutePath();//原图路径（本地）
                    mVehicleLicenseResultOriginal.plateNo = resultOfOcr.plateNo;        //号牌号码
                    mVehicleLicenseResultOriginal.vehicleType = resultOfOcr.vehicleType; //车辆类型
                    mVehicleLicenseResultOriginal.owner = resultOfOcr.owner;          //所有人
                    mVehicleLicenseResultOriginal.address = resultOfOcr.address;      //地址
                    mVehicleLicenseResultOriginal.useCharacter = resultOfOcr.useCharacter;   //使用性质
                    mVehicleLicenseResultOriginal.model = resultOfOcr.model;           //品牌型号
                    mVehicleLicenseResultOriginal.vin = resultOfOcr.vin;              //车辆识别代码（车架号）
                    mVehicleLicenseResultOriginal.engineNo = resultOfOcr.engineNo;     //发动机号码
                    mVehicleLicenseResultOriginal.registeDate = resultOfOcr.registeDate;   //注册日期
                    mVehicleLicenseResultOriginal.issueDate = resultOfOcr.issueDate;     //发证日期
                    mVehicleLicenseResultOriginal.licenseStamp = resultOfOcr.licenseStamp;//印章内容
                    canDetect = false;
                    if (resultListener != null) {
                        resultListener.onFinish(true, null, mVehicleLicenseResultOriginal);
                        needInit = true;
                        canDetect = true;
                    }

                } else {
                    Log.d(TAG, "驾驶证结果副页:" + resultOfOcr.toString());
                    mVehicleLicenseResultTranscript.orderNo = resultOfOcr.orderNo;//订单号
                    mVehicleLicenseResultTranscript.ocrId = resultOfOcr.ocrId;  //OCRid
                    mVehicleLicenseResultTranscript.sign = resultOfOcr.sign;//签名数据
                    mVehicleLicenseResultTranscript.imageSrc = imageFile.getAbsolutePath();//原图路径（本地）
                    mVehicleLicenseResultTranscript.authorizedCarryCapacity = resultOfOcr.authorizedCarryCapacity;//核定载客（客车）
                    mVehicleLicenseResultTranscript.authorizedLoadQuality = resultOfOcr.authorizedLoadQuality;//核定载质量（货车）
                    mVehicleLicenseResultTranscript.fileNumber = resultOfOcr.fileNumber;//档案编号
                    mVehicleLicenseResultTranscript.total = resultOfOcr.total;
                    mVehicleLicenseResultTranscript.inspectionRecord = resultOfOcr.inspectionRecord;//检验记录
                    mVehicleLicenseResultTranscript.externalDimensions = resultOfOcr.externalDimensions;//外廓尺寸
                    mVehicleLicenseResultTranscript.totalQuasiTractionMass = resultOfOcr.totalQuasiTractionMass;//准牵引总质量（kg）
                    mVehicleLicenseResultTranscript.curbWeright = resultOfOcr.curbWeright;//整备质量（kg）
                    mVehicleLicenseResultTranscript.licensePlateNum = resultOfOcr.licensePlateNum;//号牌号码
                    if (resultListener != null) {
                        resultListener.onFinish(true, null, mVehicleLicenseResultTranscript);
                        needInit = true;
                        canDetect = true;
                    }

                }

            } else {
                WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                wbCloudOcrError.setCode(baseResponse.code);
                wbCloudOcrError.setMsg(baseResponse.msg);
                if (resultOfOcr != null && !TextUtils.isEmpty(resultOfOcr.retry)) {
                    notifyError(resultOfOcr.retry, wbCloudOcrError);
                } else {
                    notifyError("1", wbCloudOcrError);
                }
            }
        } else {
            WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
            wbCloudOcrError.setCode("-30000");
            wbCloudOcrError.setMsg("baseResponse code is null");
            notifyError("1", wbCloudOcrError);
        }
    }

    /**
     * Posts the saved frame to the driver license endpoint. The URI is relative to the client's
     * base URL and tagged with the app id and order number. A transport failure becomes error
     * 100101 with closePage "0", which ends the session; a null body becomes a -30000 warning.
     */
    private void uploadDriverLicense(final File uploadFile) {
        String uri = "api/driverlicenseocrapp/upload?Tag_appId=" + Param.getAppId() + "&Tag_orderNo=" + Param.getOrderNo();
        GetDriverLicenseResult.requestExec(okHttp, uri, uploadFile, new WeReq.Callback<GetDriverLicenseResult.GetDriverLicenseResultResponse>() {

            @Override
            public void onFailed(WeReq req, WeReq.ErrType errType, int code, String msg, IOException e) {
                WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                wbCloudOcrError.setCode("100101");
                // The transport error type, HTTP code and message are folded into one string, used
                // for both the log and the error the listener receives.
                String limitMsg = "errTye=" + errType + ",code=" + code + "msg=" + msg;
                wbCloudOcrError.setMsg(limitMsg);
                WLogger.e(TAG, "getIDCardInfo onFailed:" + limitMsg);
                notifyError("0", wbCloudOcrError);
            }


            @Override
            public void onSuccess(WeReq req, GetDriverLicenseResult.GetDriverLicenseResultResponse response) {
                if (response != null) {
                    handleDriverLicenseResponse(response, response.result);
                } else {
                    WLogger.e(TAG, "baseResponse is null！");

                    WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                    wbCloudOcrError.setCode("-30000");
                    wbCloudOcrError.setMsg("getIDCardInfo baseResponse is null！");
                    notifyError("1", wbCloudOcrError);
                }
            }

            @Override
            public void onStart(WeReq req) {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * idType is "0" for the front and "1" for the back, and is stored as the card type. If no
     * ocrId is stored for the order, the first request type is used; otherwise the second is used.
     * init clears ocrId when the order number changes, and a successful ID reply sets it. Both
     * branches share the URI and the crop-return flag and differ only in request and response
     * types.
     */
    private void uploadIdCard(final File uploadFile, final String idType) {
        WLogger.d(TAG, "getIDCardInfo");
        Param.setCardType(idType);
        if (TextUtils.isEmpty(Param.getOcrId())) {
            final String uri = "api/ocrapp/upload?Tag_appId=" + Param.getAppId() + "&Tag_orderNo=" + Param.getOrderNo();
            GetIDCardResultFirst.requestExec(okHttp, uri, uploadFile, WbCloudOcrConfig.getInstance().isRetCrop(), new WeReq.Callback<GetIDCardResultFirst.GetIDCardResultFirstResponse>() {

                @Override
                public void onFailed(WeReq req, WeReq.ErrType errType, int code, String msg, IOException e) {
                    WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                    wbCloudOcrError.setCode("100101");
                    String limitMsg = "errTye=" + errType + ",code=" + code + "msg=" + msg;
                    wbCloudOcrError.setMsg(limitMsg);
                    WLogger.e(TAG, "getIDCardInfo onFailed:" + limitMsg);
                    // closePage "0" makes a network failure end the scanning session instead of
                    // retrying the next frame.
                    notifyError("0", wbCloudOcrError);
                }


                @Override
                public void onSuccess(WeReq req, GetIDCardResultFirst.GetIDCardResultFirstResponse response) {
                    // A reply body is handed to the shared ID handler, which decides between
                    // success, warning and session end.
                    if (response != null) {
                        handleIdCardResponse(response, response.result);
                    } else {
                        WLogger.e(TAG, "baseResponse is null！");

                        WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                        wbCloudOcrError.setCode("-30000");
                        wbCloudOcrError.setMsg("getIDCardInfo baseResponse is null！");
                        notifyError("1", wbCloudOcrError);
                    }
                }

                @Override
                public void onStart(WeReq req) {

                }

                @Override
                public void onFinish() {

                }

            });
        } else {
            final String uri = "api/ocrapp/upload?Tag_appId=" + Param.getAppId() + "&Tag_orderNo=" + Param.getOrderNo();
            GetIDCardResultSecond.requestExec(okHttp, uri, uploadFile, WbCloudOcrConfig.getInstance().isRetCrop(), new WeReq.Callback<GetIDCardResultSecond.GetIDCardResultSecondResponse>() {

                @Override
                public void onFailed(WeReq req, WeReq.ErrType errType, int code, String msg, IOException e) {
                    WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                    wbCloudOcrError.setCode("100101");
                    String limitMsg = "errTye=" + errType + ",code=" + code + "msg=" + msg;
                    wbCloudOcrError.setMsg(limitMsg);
                    WLogger.e(TAG, "getIDCardInfo onFailed:" + limitMsg);
                    notifyError("0", wbCloudOcrError);
                }


                @Override
                public void onSuccess(WeReq req, GetIDCardResultSecond.GetIDCardResultSecondResponse response) {
                    if (response != null) {
                        handleIdCardResponse(response, response.result);
                    } else {
                        WLogger.e(TAG, "baseResponse is null！");

                        WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                        wbCloudOcrError.setCode("-30000");
                        wbCloudOcrError.setMsg("getIDCardInfo baseResponse is null！");
                        notifyError("1", wbCloudOcrError);
                    }
                }

                @Override
                public void onStart(WeReq req) {

                }

                @Override
                public void onFinish() {

                }

            });
        }
    }


    /**
     * Reports init's argument failures with the fixed code -20000; it does nothing if no login
     * listener was given.
     */
    private void notifyLoginFailed(String msg) {
        if (loginListener != null) {
            loginListener.onLoginFailed("-20000", msg);
        }
    }

    /**
     * closePage "1" treats the error as a warning: the gate reopens and scanning continues. Any
     * other value, such as "0" from a transport failure or a server retry flag other than "1",
     * ends the session. The result listener gets a failure, the decode thread is stopped, and
     * needInit makes the next frame start afresh.
     */
    private void notifyError(String closePage, WbCloudOcrError wbCloudOcrError) {
        if ("1".equals(closePage)) {
            canDetect = true;
            if (warningListener != null) {
                warningListener.onWarning(wbCloudOcrError);
            }
        } else {
            canDetect = false;
            if (resultListener != null) {
                resultListener.onFinish(false, wbCloudOcrError, null);
                // The thread is stopped before needInit is set, so the next session's first frame
                // creates a new decode thread.
                stopDecodeThread();
                needInit = true;
                canDetect = true;
            }
        }
    }


    /**
     * Runs on the decode thread after the second consecutive good frame. The file name comes from
     * the mode, so each capture overwrites the previous file of the same mode. ID cards are
     * uploaded with side "0" for the front or "1" for the back; vehicle licenses with "1" for the
     * front or "2" for the back. The gate stays closed during the upload and reopens only through
     * the response handlers.
     */
    private void saveFileAndUpload(byte[] data) {
        WLogger.d(TAG, "saveFileAndNetRequest");
        File save = createImageFile(ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide) ? "ID_card_front"
                : (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide) ? "ID_card_back"
                : (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide) ? "bank_card"
                : (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeDriverLicenseSide) ? "driver_license"
                : (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseBackSide) ? "vehicle_license_back"
                : (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseFrontSide) ? "vehicle_license_front"
                : null))))));
        boolean saveSuccess = saveYuvAsJpeg(data, save);
        if (saveSuccess) {
            // Assigned before the upload so the response handlers, which run later, read the path
            // of this very frame.
            imageFile = save;

            if (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide) || ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide)) {
                String side = "0";
                if (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide)) {
                    side = "1";
                }

                uploadIdCard(imageFile, side);
            } else if (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide)) {
                uploadBankCard(imageFile);
            } else if (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeDriverLicenseSide)) {
                uploadDriverLicense(imageFile);
            } else if (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseBackSide)
                    || ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseFrontSide)) {
                String side = "1";
                if (ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseBackSide)) {
                    side = "2";
                }

                uploadVehicleLicense(imageFile, side);
            }


        } else {
            // Saving failed, so scanning resumes with the next frame instead of uploading.
            resetForNextFrame();
        }
    }

    /**
     * Runs on the caller's thread. Clearing canDetect before posting keeps later frames from
     * queuing behind this one. Exceptions from posting are printed and swallowed.
     */
    private void startDetect(final byte[] data, final Rect rect) {
        WLogger.d(TAG, "startDetect:" + canDetect);
        try {
            if (canDetect) {
                canDetect = false;

                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        preClearAndBorderDetect(data, rect);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startDetect, but also carries the view rect that the landscape capture-rect mapping
     * needs.
     */
    private void startDetectLandscape(final byte[] data, final Rect rect, final Rect viewRect) {
        WLogger.d(TAG, "startDetect:" + canDetect);
        try {
            if (canDetect) {
                canDetect = false;

                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        preClearAndBorderDetectLandscape(data, rect, viewRect);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes one NV21 frame as a JPEG at quality 40, always covering the whole frame. In portrait
     * the bytes are rotated 90 degrees and the dimensions swapped, so a 1280x720 preview is saved
     * as 720x1280. Returns false when the YuvImage cannot be built or the file cannot be opened,
     * flushed or closed.
     */
    private boolean saveYuvAsJpeg(byte[] original, File saveWhere) {
        // Local copies shadow the fields, so the portrait swap below leaves the preview size used
        // by the detectors unchanged.
        int previewWidth = this.previewWidth;
        int previewHeight = this.previewHeight;

        byte[] data = original;

        if (portrait) {
            data = Utils.rotateYUV420Degree90(data, this.previewWidth, this.previewHeight);
            previewWidth = this.previewHeight;
            previewHeight = this.previewWidth;
        }


        Rect rect = new Rect(0, 0, previewWidth, previewHeight);
        YuvImage yuvImage;
        try {
            // NV21 is the format assumed for every incoming preview buffer; a buffer whose size
            // does not fit the given dimensions makes construction throw, which returns false.
            yuvImage = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(saveWhere);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        yuvImage.compressToJpeg(rect, 40, fos);
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Enables SDK logging according to the config, with a timestamped local log file when logging
     * is on. The WeOkHttp client gets a value of 20 for each of its three timeouts and full body
     * logging only when logging is on. It also keeps cookies in memory across its requests and
     * uses the primary service host as its base URL.
     */
    private void initHttpClient() {
        WLogger.setEnable(WbCloudOcrConfig.getInstance().isEnableLog(), "wbOcr");
        if (WbCloudOcrConfig.getInstance().isEnableLog()) {
            WLogger.localLogFileName("WeOcrLog_" + System.currentTimeMillis());
        }
        okHttp = new WeOkHttp();
        okHttp.config()
                .timeout(20, 20, 20) //超时配置
                .log(WbCloudOcrConfig.getInstance().isEnableLog() ? WeLog.Level.BODY : WeLog.Level.NONE, new WeLog.Logger() {
                    @Override
                    public void log(String message) {
                        WLogger.d("WeHttp", message);
                    }
                })
                .cookieMemory()
                .baseUrl("https://miniprogram-kyc.tencentcloudapi.com/");
    }

    /**
     * Builds a semicolon-separated key=value device string (device id, platform, SDK_INT, model,
     * network state and SDK version) and stores it in Param. DeviceInfoReporter is created with
     * pullCdnCallback and not kept; login starts from that callback.
     */
    private void reportDeviceInfo(Context context) {
        if (context == null) {
            return;
        }
        String deviceId = Utils.getDeviceId(context);
        String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        String deviceType = Build.MODEL;

        String deviceInfo = "di=" + deviceId + ";dt=Android;dv=" + androidVersion + ";dm=" +
                deviceType + ";st=" + Utils.getNetWorkState(context) + ";" + "wv=" + "v2.6.16";
        Param.setDeviceInfo(deviceInfo);

        new DeviceInfoReporter(deviceType, androidVersion, pullCdnCallback);
    }


    /**
     * Posts the saved frame to the bank card endpoint, and replies go to handleBankCardResponse.
     * Transport failures end the session with 100101, and a null body is a -30000 warning.
     */
    private void uploadBankCard(final File uploadFile) {
        final String uri = "api/bankcardocrapp/upload?Tag_appId=" + Param.getAppId() + "&Tag_orderNo=" + Param.getOrderNo();
        GetBankCardResult.requestExec(okHttp,
                uri, uploadFile, new WeReq.Callback<GetBankCardResult.GetBankCardResultResponse>() {

                    @Override
                    public void onFailed(WeReq req, WeReq.ErrType errType, int code, String msg, IOException e) {
                        WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                        wbCloudOcrError.setCode("100101");
                        String limitMsg = "errTye=" + errType + ",code=" + code + "msg=" + msg;
                        wbCloudOcrError.setMsg(limitMsg);
                        WLogger.e(TAG, "getIDCardInfo onFailed:" + limitMsg);
                        notifyError("0", wbCloudOcrError);
                    }


                    @Override
                    public void onSuccess(WeReq req, GetBankCardResult.GetBankCardResultResponse response) {
                        if (response != null) {
                            handleBankCardResponse(response, response.result);
                        } else {
                            WLogger.e(TAG, "baseResponse is null！");

                            WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                            wbCloudOcrError.setCode("-30000");
                            wbCloudOcrError.setMsg("getIDCardInfo baseResponse is null！");
                            notifyError("1", wbCloudOcrError);
                        }
                    }

                    @Override
                    public void onStart(WeReq req) {
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }


    /**
     * isFront carries "1" for the front page or "2" for the back, and is stored in Param before
     * the request. As with ID cards, whether an ocrId is stored chooses between the first and
     * second request type.
     */
    private void uploadVehicleLicense(final File uploadFile, final String isFront) {
        Param.setVehicleLicenseSide(isFront);
        if (TextUtils.isEmpty(Param.getOcrId())) {
            final String uri = "api/vehiclelicenseocrapp/upload?Tag_appId=" + Param.getAppId() + "&Tag_orderNo=" + Param.getOrderNo();
            GetVehicleLicenseResultFirst.requestExec(okHttp, uri, uploadFile, new WeReq.Callback<GetVehicleLicenseResultFirst.GetVehicleLicenseResultResponse>() {

                @Override
                public void onFailed(WeReq req, WeReq.ErrType errType, int code, String msg, IOException e) {
                    WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                    wbCloudOcrError.setCode("100101");
                    String limitMsg = "errTye=" + errType + ",code=" + code + "msg=" + msg;
                    wbCloudOcrError.setMsg(limitMsg);
                    WLogger.e(TAG, "getIDCardInfo onFailed:" + limitMsg);
                    notifyError("0", wbCloudOcrError);
                }


                @Override
                public void onSuccess(WeReq req, GetVehicleLicenseResultFirst.GetVehicleLicenseResultResponse response) {
                    if (response != null) {
                        handleVehicleLicenseResponse(response, response.result);
                    } else {
                        WLogger.e(TAG, "baseResponse is null！");

                        WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                        wbCloudOcrError.setCode("-30000");
                        wbCloudOcrError.setMsg("getIDCardInfo baseResponse is null！");
                        notifyError("1", wbCloudOcrError);
                    }
                }

                @Override
                public void onStart(WeReq req) {

                }

                @Override
                public void onFinish() {

                }

            });
        } else {
            final String uri = "api/vehiclelicenseocrapp/upload?Tag_appId=" + Param.getAppId() + "&Tag_orderNo=" + Param.getOrderNo();
            GetVehicleLicenseResultSecond.requestExec(okHttp, uri, uploadFile, new WeReq.Callback<GetVehicleLicenseResultSecond.GetVehicleLicenseResultResponse>() {

                @Override
                public void onFailed(WeReq req, WeReq.ErrType errType, int code, String msg, IOException e) {
                    WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                    wbCloudOcrError.setCode("100101");
                    String limitMsg = "errTye=" + errType + ",code=" + code + "msg=" + msg;
                    wbCloudOcrError.setMsg(limitMsg);
                    WLogger.e(TAG, "getIDCardInfo onFailed:" + limitMsg);
                    notifyError("0", wbCloudOcrError);
                }


                @Override
                public void onSuccess(WeReq req, GetVehicleLicenseResultSecond.GetVehicleLicenseResultResponse response) {
                    if (response != null) {
                        handleVehicleLicenseResponse(response, response.result);
                    } else {
                        WLogger.e(TAG, "baseResponse is null！");

                        WbCloudOcrError wbCloudOcrError = new WbCloudOcrError();
                        wbCloudOcrError.setCode("-30000");
                        wbCloudOcrError.setMsg("getIDCardInfo baseResponse is null！");
                        notifyError("1", wbCloudOcrError);
                    }
                }

                @Override
                public void onStart(WeReq req) {
                }

                @Override
                public void onFinish() {

                }

            });
        }
    }

    /**
     * Sends the login request built by initConfigAndLogin. Success needs code "0" and a non-null
     * csrfToken; the token and bizSeqNo are then stored in Param. A null body, an empty code or a
     * missing token fail with -10000. Any other code is passed on with the server's message.
     */
    private void requestLogin(final String uri) {
        WLogger.d(TAG, "getLoginState");
        LoginRequest.requestExec(okHttp, uri, new WeReq.Callback<LoginRequest.LoginResponse>() {

            @Override
            public void onFailed(WeReq req, WeReq.ErrType errType, int code, String msg, IOException e) {
                WLogger.e(TAG, "LoginRequest failed! " + msg);
                // The first login failure switches this client's and the global base URL to the backup host and
                // retries once. The wbUrl flag stays set, so later failures report to the listener
                // without retrying again.
                if (!WbCloudOcrConfig.getInstance().isWbUrl()) {
                    WLogger.w(TAG, "try again using backup.ocr-service.example");
                    WbCloudOcrConfig.getInstance().setWbUrl(true);
                    WeHttp.config().baseUrl("https://backup.ocr-service.example/");
                    okHttp.config().baseUrl("https://backup.ocr-service.example/");
                    // The retry reuses the same relative URI, which now resolves against the
                    // backup base URL set just above.
                    requestLogin(uri);
                } else {
                    if (loginListener != null) {
                        loginListener.onLoginFailed("100101", msg);
                    }
                }
            }

            @Override
            public void onSuccess(WeReq req, LoginRequest.LoginResponse baseResponse) {
                if (baseResponse != null) {
                    if (!TextUtils.isEmpty(baseResponse.code)) {
                        if (baseResponse.code.equals("0")) {
                            if (baseResponse.csrfToken != null) {
                                Param.setCsrfToken(baseResponse.csrfToken);
                                Param.setBizeSeqNo(baseResponse.bizSeqNo);
                                if (loginListener != null) {
                                    loginListener.onLoginSuccess();
                                }
                            } else {
                                WLogger.w(TAG, "csrfToken is null!");
                                if (loginListener != null) {
                                    loginListener.onLoginFailed("-10000", "csrfToken is null!");
                                }
                            }

                        } else {
                            WLogger.w(TAG, "baseResponse code:" + baseResponse.code + "; Msg: " + baseResponse.msg);
                            if (loginListener != null) {
                                loginListener.onLoginFailed(baseResponse.code, baseResponse.msg);
                            }
                        }
                    } else {
                        WLogger.w(TAG, "baseResponse.code is null!");
                        if (loginListener != null) {
                            loginListener.onLoginFailed("-10000", "baseResponse.code is null!");
                        }
                    }
                } else {
                    WLogger.w(TAG, "baseResponse is null!");
                    if (loginListener != null) {
                        loginListener.onLoginFailed("-10000", "baseResponse is null!");
                    }
                }
            }

            @Override
            public void onStart(WeReq req) {
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the second check inside the lock stops two threads from both constructing one.
     */
    public static WbCloudOcrSimpleSDK getInstance() {
        if (instance == null) {
            synchronized (WbCloudOcrSimpleSDK.class) {
                if (instance == null) {
                    instance = new WbCloudOcrSimpleSDK();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化SDK简化版
     *
     * @param context
     * @param orderNo
     * @param appId
     * @param version
     * @param nonce
     * @param userId
     * @param sign
     * @param loginResult
     */
    public void init(Context context, String orderNo, String appId, String version,
                     String nonce, String userId, String sign,
                     WbCloudSimpleOcrLoginResult loginResult) {
        // Arguments are checked in order: context, orderNo, appId, version, nonce, userId, sign.
        // The first failure reports through notifyLoginFailed and returns, leaving later
        // parameters and all setup untouched.
        loginListener = loginResult;
        if (context == null) {
            notifyLoginFailed("传入context为空！");
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            WLogger.e(TAG, "orderNo is null!");
            notifyLoginFailed("传入orderNo为空");
            return;
        }
        // Order numbers longer than 32 characters are rejected: 33 characters fail and 32 pass.
        if (orderNo.length() > 32) {
            WLogger.e(TAG, "传入orderNo长度超过32位!");
            notifyLoginFailed("传入orderNo长度超过32位");
            return;
        }
        // Reusing the same order number keeps the stored ocrId, so a later side uploads with the
        // second request type; a new order clears it.
        if (orderNo.equals(Param.getOrderNo())) {
            WLogger.d(TAG, "订单号相同");
        } else {
            WLogger.d(TAG, "订单号不同");
            Param.setOcrId(null);
            Param.setOrderNo(orderNo);
        }

        if (TextUtils.isEmpty(appId)) {
            WLogger.e(TAG, "appId is null!");
            notifyLoginFailed("传入appId为空");
            return;
        }

        Param.setAppId(appId);

        if (TextUtils.isEmpty(version)) {
            WLogger.e(TAG, "version is null!");
            notifyLoginFailed("传入version为空");
            return;
        }

        Param.setVersion(version);

        if (TextUtils.isEmpty(nonce)) {
            WLogger.e(TAG, "nonce is null!");
            notifyLoginFailed("传入nonce为空");
            return;
        }
        Param.setNonce(nonce);

        if (TextUtils.isEmpty(userId)) {
            WLogger.e(TAG, "userId is null!");
            notifyLoginFailed("传入userId为空");
            return;
        }
        Param.setUserId(userId);

        if (TextUtils.isEmpty(sign)) {
            WLogger.e(TAG, "sign is null!");
            notifyLoginFailed("传入sign为空");
            return;
        }
        Param.setSign(sign);


        // The order matters. The HTTP client must exist before initConfigAndLogin's callback can
        // send the login request, and pullCdnCallback must exist before reportDeviceInfo hands it
        // to DeviceInfoReporter.
        initCrashReport(context);

        initHttpClient();

        initConfigAndLogin();

        reportDeviceInfo(context);

        // The camera helper and image directory are set only after all checks pass, so a failed
        // init leaves detection returning early.
        cameraGlobalDataUtils = CameraGlobalDataUtils.getInstance(context.getApplicationContext());

        saveDirectory = context.getFilesDir().getAbsolutePath() + "/ocr/";
    }

    /**
     * 退出识别，释放各监听并清除单例。
     */
    public void quitRecoginize() {
        // needInit and canDetect are reset so that the next frame starts a new session. The decode
        // thread is stopped; the okHttp client is not released here.
        WLogger.d(TAG, "quitRecoginize");
        // Stopping the thread first discards queued frames before the listeners they would call
        // are released.
        stopDecodeThread();
        needInit = true;
        canDetect = true;

        if (progressListener != null) {
            progressListener = null;
        }

        if (warningListener != null) {
            warningListener = null;
        }

        if (resultListener != null) {
            resultListener = null;
        }

        // Clearing the singleton means the next getInstance returns a new object with no client,
        // thresholds, image directory or camera helper, so init must run again before scanning.
        if (instance != null) {
            instance = null;
        }

    }


    /**
     * 银行卡边缘检测模糊度的阈值设置，默认0.55。
     *
     * @param value
     */
    public void setBankCardBlur(float value) {
        // Used only in bank card mode, by both detectors; a frame passes when its blur score is at
        // least this value.
        bankCardBlurThreshold = value;
    }

    /**
     * 连续多少帧检测未通过后给用户一次提醒，默认5帧。
     *
     * @param value
     */
    public void setFrameCount(int value) {
        // With the default of 5, four blurry frames in a row stay silent, and the fifth and each
        // one after it trigger the progress callback.
        frameCountThreshold = value;
    }

    /**
     * 身份证边缘检测模糊度的阈值设置，默认0.5（横屏识别使用固定阈值）。
     *
     * @param value
     */
    public void setIdCardBlur(float value) {
        // Used only by the portrait detector for modes other than bank card; the landscape
        // detector uses 0.45 instead.
        idCardBlurThreshold = value;
    }

    /**
     * 证件面积占识别框面积的比例阈值设置，默认0.4，低于该值视为证件太小。
     *
     * @param value
     */
    public void setSizePercent(float value) {
        // Compared against the estimated card area divided by the capture box area. For example,
        // an area of 240000 in an 800x500 box gives 0.6, which passes 0.4.
        sizePercentThreshold = value;
    }


    /**
     * 设置时间限制，默认1000。
     *
     * @param value
     */
    public void setTimeLimit(int value) {
        timeLimit = value;
    }


    /**
     * 启动竖屏相机自动识别。
     *
     * @param data        yuv
     * @param portrait    true 为竖屏
     * @param width       相机原始预览宽
     * @param height      相机原始预览高
     * @param typeMode    调用方式. WBOCRTYPEMODE
     * @param rect        识别框区域
     * @param listener    引导事件回调
     * @param warning     出错捕获的事件
     * @param recoResult 最终识别成功的回调
     */
    public void startRecoginizeSampleBuffer(byte[] data, boolean portrait, int width, int height,
                                            WbCloudOcrSDK.WBOCRTYPEMODE typeMode,
                                            Rect rect, WbCloudSimpleOcrProgressListener listener, WbCloudSimpleOcrWarningListener warning,
                                            WbCloudOcrRecognizedResultListener recoResult) {
        // A missing frame or rect throws at once on the caller's thread instead of failing later
        // on the decode thread.
        if (data == null) {
            throw new IllegalArgumentException("input camera data is null!");
        }
        if (rect == null) {
            throw new IllegalArgumentException("input rect is null!");
        }
        // Only a session's first frame binds listeners, preview size, orientation and mode. Later
        // arguments of those kinds are ignored until a result, a session-ending error or
        // quitRecoginize sets needInit again.
        if (needInit) {
            WLogger.d(TAG, "First time need  init listeners：type=" + typeMode);
            needInit = false;
            lastStartTime = System.currentTimeMillis();
            progressListener = listener;
            warningListener = warning;
            resultListener = recoResult;
            previewWidth = width;
            previewHeight = height;
            this.portrait = portrait;
            ocrType = typeMode;

            // The decode thread survives across sessions and is recreated only after
            // stopDecodeThread has set it to null.
            if (decodeThread == null) {
                WLogger.d(TAG, "new decode Thread!");
                decodeThread = new HandlerThread("decodeThread");
                decodeThread.start();
                decodeHandler = new Handler(decodeThread.getLooper());
            }

            // Counters restart with each session, so failures from a previous scan never count
            // toward a new warning.
            blurFailCount = 0;
            noBorderCount = 0;
            smallSizeCount = 0;
            stableFrameCount = 0;
        }

        // Frames within 300 ms of session start are skipped. With a start at 0 ms, a frame at 250
        // ms is dropped and one at 310 ms goes to detection.
        if (System.currentTimeMillis() - lastStartTime > 300) {
            startDetect(data, rect);
        } else {
            WLogger.d(TAG, "wait 300ms then can start recognize");
        }
    }


    /**
     * 启动横屏相机自动识别。
     *
     * @param data        yuv
     * @param portrait    true 为竖屏
     * @param width       相机原始预览宽
     * @param height      相机原始预览高
     * @param typeMode    调用方式. WBOCRTYPEMODE
     * @param captureRect 识别框区域
     * @param viewRect    预览区域
     * @param listener    引导事件回调
     * @param warning     出错捕获的事件
     * @param recoResult 最终识别成功的回调
     */
    public void startRecoginizeSampleBufferLandscape(byte[] data, boolean portrait, int width, int height,
                                                     WbCloudOcrSDK.WBOCRTYPEMODE typeMode,
                                                     Rect captureRect, Rect viewRect,
                                                     WbCloudSimpleOcrProgressListener listener,
                                                     WbCloudSimpleOcrWarningListener warning,
                                                     WbCloudOcrRecognizedResultListener recoResult) {
        // Same session logic as the portrait entry. Only captureRect is checked for null; viewRect
        // is passed straight to the landscape detector.
        if (data == null) {
            throw new IllegalArgumentException("input camera data is null!");
        }
        if (captureRect == null) {
            throw new IllegalArgumentException("input rect is null!");
        }

        if (needInit) {
            WLogger.d(TAG, "First time need  init listeners：type=" + typeMode);
            needInit = false;
            lastStartTime = System.currentTimeMillis();
            progressListener = listener;
            warningListener = warning;
            resultListener = recoResult;
            previewWidth = width;
            previewHeight = height;
            this.portrait = portrait;
            ocrType = typeMode;

            if (decodeThread == null) {
                WLogger.d(TAG, "new decode Thread!");
                decodeThread = new HandlerThread("decodeThread");
                decodeThread.start();
                decodeHandler = new Handler(decodeThread.getLooper());
            }

            blurFailCount = 0;
            noBorderCount = 0;
            smallSizeCount = 0;
            stableFrameCount = 0;
        }


        // The same 300 ms start delay applies as in portrait.
        if (System.currentTimeMillis() - lastStartTime > 300) {
            startDetectLandscape(data, captureRect, viewRect);
        } else {
            WLogger.d(TAG, "wait 300ms then can start recognize");
        }
    }


    /**
     * Runs on the decode thread. It converts the capture box region through the native library,
     * rejects the frame if its blur score is below the threshold, and finds the card corners. The
     * corners are rotated and scaled to screen space, and the estimated card area is compared with
     * the capture box. Each outcome updates the counters and reopens the gate, except the second
     * consecutive good frame, which is saved and uploaded.
     */
    private void preClearAndBorderDetect(final byte[] data, final Rect rect) {
        WLogger.d(TAG, "preClearAndBorderDetect:" + rect.toString());

        if (cameraGlobalDataUtils == null) {
            WLogger.e(TAG, "globalDataUtils is null!");
            return;
        }

        Point screenDisplaySize = cameraGlobalDataUtils.getRealDisplaySize();
        float ratioPreviewToScreenW;
        float ratioPreviewToScreenH;

        // The ratios map rotated preview pixels to screen pixels. With a 1080x2160 screen and a
        // 1920x1080 preview, ratioW = 1080/1080 = 1.0 and ratioH = 2160/1920 = 1.125.
        ratioPreviewToScreenW = (float) screenDisplaySize.x / (float) (previewHeight);
        ratioPreviewToScreenH = (float) screenDisplaySize.y / (float) (previewWidth);

        WLogger.d(TAG, "previewSize:" + previewWidth + "x" + previewHeight + ",screenSize:" + screenDisplaySize.toString() +
                ",ratioX=" + ratioPreviewToScreenW + ",ratioY=" + ratioPreviewToScreenH);

        // The screen-space capture rect and both ratios go to getPreviewCaptureRect, whose result
        // bounds the native conversion below.
        Rect captureRectPreviewSize = cameraGlobalDataUtils.getPreviewCaptureRect(rect, ratioPreviewToScreenW, ratioPreviewToScreenH);

        WLogger.d(TAG, "previewCaptureRect:" + captureRectPreviewSize.toString());

        // nativeBlurDetect and the card detectors that follow take no image argument and work on
        // what this call prepared, so it must run first.
        ScanRecNative.nativeYUV2RGB(data, previewWidth, previewHeight, captureRectPreviewSize.left,
                captureRectPreviewSize.top, captureRectPreviewSize.right, captureRectPreviewSize.bottom);

        int[] coordinates = new int[8];

        double blurFactor = ScanRecNative.nativeBlurDetect();
        // Bank card mode uses the bank threshold, and every other mode uses the ID card threshold.
        double value = ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide) ?
                bankCardBlurThreshold : idCardBlurThreshold;
        WLogger.d(TAG, "blur=" + blurFactor + ",blurThreshold=" + value);
        if (blurFactor >= value) {
            // The detector is chosen by orientation, not by mode: portrait calls
            // nativeBankCardDetect and landscape calls nativeIDCardDetect. Both get the same two
            // fixed arguments and fill eight ints as four x,y corners.
            if (portrait) { //竖屏
                WLogger.d(TAG, "portrait");
                ScanRecNative.nativeBankCardDetect(coordinates, 1.5, 2.0);
            } else {//横屏
                WLogger.d(TAG, "landscape");
                ScanRecNative.nativeIDCardDetect(coordinates, 1.5, 2.0);
            }

            int[] realSize = new int[8];

            // A first x coordinate of zero is taken as no border found.
            if (coordinates[0] != 0) {
                // 将预览坐标旋转为屏幕方向
                realSize[0] = previewHeight - coordinates[1];
                realSize[1] = coordinates[0];
                realSize[2] = previewHeight - coordinates[3];
                realSize[3] = coordinates[2];
                realSize[4] = previewHeight - coordinates[5];
                realSize[5] = coordinates[4];
                realSize[6] = previewHeight - coordinates[7];
                realSize[7] = coordinates[6];

                // Each corner is rotated from (x, y) to (previewHeight - y, x) and then scaled.
                // With previewHeight 1080 and ratios 1.0 and 1.125, corner (400, 300) becomes
                // (780, 400) and then screen point (780, 450).
                Point point0 = new Point((int) (realSize[0] * ratioPreviewToScreenW), (int) (realSize[1] * ratioPreviewToScreenH));
                Point point1 = new Point((int) (realSize[2] * ratioPreviewToScreenW), (int) (realSize[3] * ratioPreviewToScreenH));
                Point point2 = new Point((int) (realSize[4] * ratioPreviewToScreenW), (int) (realSize[5] * ratioPreviewToScreenH));
                Point point3 = new Point((int) (realSize[6] * ratioPreviewToScreenW), (int) (realSize[7] * ratioPreviewToScreenH));
                // Sides a, b, c and d run around the corners in the order 0-1-2-3-0.
                double a = Utils.distanceOf2Points(point0, point1);
                double b = Utils.distanceOf2Points(point1, point2);
                double c = Utils.distanceOf2Points(point2, point3);
                double d = Utils.distanceOf2Points(point3, point0);
                // 按四边长估算四边形面积
                double p = (a + b + c + d) / 2.0;
                // The semiperimeter formula is exact for a rectangle: a 600x400 card gives p =
                // 1000 and s = sqrt(400*600*400*600) = 240000.
                double s = Math.sqrt((p - a) * (p - b) * (p - c) * (p - d));
                // The capture box is in screen coordinates, matching the scaled corners.
                double captureRectSize = rect.width() * rect.height();
                WLogger.d(TAG, "rectSize is " + captureRectSize);
                double ocrRectSize = s;

                double realPercent = ocrRectSize / captureRectSize;
                WLogger.d(TAG, "   realPercent is " + realPercent);

                // A card that is too small counts toward the size warning and breaks the run of
                // good frames, so the next good frame again needs a second one after it.
                if (realPercent < sizePercentThreshold) {
                    WLogger.d(TAG, "当前宽占比太小:" + realPercent);
                    blurFailCount = 0;
                    noBorderCount = 0;
                    stableFrameCount = 0;
                    ++smallSizeCount;


                    if (smallSizeCount >= frameCountThreshold) {
                        if (progressListener != null) {
                            progressListener.onRecognizingProcess(true, false, true);
                        }
                    }
                    // Reopens the gate so the next frame is detected.
                    resetForNextFrame();
                } else {
                    blurFailCount = 0;
                    noBorderCount = 0;
                    smallSizeCount = 0;
                    ++stableFrameCount;

                    // Two good frames in a row are needed. The first only reports progress and
                    // reopens the gate; the second is saved and uploaded on this thread, and the
                    // gate stays closed until the reply is handled.
                    if (stableFrameCount >= 2) {
                        WLogger.d(TAG, "stable two frame can send to server");
                        saveFileAndUpload(data);
                    } else {
                        if (progressListener != null) {
                            progressListener.onRecognizingProcess(true, true, false);
                        }
                        resetForNextFrame();
                    }
                }

            } else {
                WLogger.d(TAG, "找不到边框");
                blurFailCount = 0;
                ++noBorderCount;
                smallSizeCount = 0;
                stableFrameCount = 0;

                // The no-border warning repeats on every frame once frameCountThreshold
                // consecutive frames without a border have been seen.
                if (noBorderCount >= frameCountThreshold) {
                    if (progressListener != null) {
                        progressListener.onRecognizingProcess(true, false, false);
                    }
                }
                resetForNextFrame();
            }
        } else {
            WLogger.d(TAG, "不够清晰：" + blurFactor);
            ++blurFailCount;
            noBorderCount = 0;
            smallSizeCount = 0;
            stableFrameCount = 0;

            // The blur warning uses the same count rule as the other outcomes.
            if (blurFailCount >= frameCountThreshold) {
                if (progressListener != null) {
                    progressListener.onRecognizingProcess(false, true, false);
                }
            }
            resetForNextFrame();
        }

    }

    /**
     * Landscape variant. The capture rect is mapped using the view rect and the preview size
     * instead of screen ratios. Corners are used in preview coordinates without rotation, and the
     * area is compared with the capture rect in preview coordinates. Modes other than bank card
     * use a fixed 0.45 blur threshold instead of idCardBlurThreshold.
     */
    private void preClearAndBorderDetectLandscape(final byte[] data, final Rect rect, final Rect previewRect) {
        WLogger.d(TAG, "preClearAndBorderDetect LANDSCAPE:captureRect:" + rect.toString() + "," + "previewRect:" + previewRect.toString());

        if (cameraGlobalDataUtils == null) {
            WLogger.e(TAG, "globalDataUtils is null!");
            return;
        }

        Point screenDisplaySize = cameraGlobalDataUtils.getRealDisplaySize();
        float ratioPreviewToScreenW;
        float ratioPreviewToScreenH;

        // Here the ratios are only logged; the mapping below does not use them.
        ratioPreviewToScreenW = (float) screenDisplaySize.x / (float) (previewHeight);
        ratioPreviewToScreenH = (float) screenDisplaySize.y / (float) (previewWidth);

        WLogger.d(TAG, "previewSize:" + previewWidth + "x" + previewHeight + ",screenSize:" + screenDisplaySize.toString() +
                ",ratioX=" + ratioPreviewToScreenW + ",ratioY=" + ratioPreviewToScreenH);

        Rect captureRectPreviewSize = cameraGlobalDataUtils.getPreviewCaptureRect(rect, previewRect, previewWidth, previewHeight);

        WLogger.d(TAG, "previewCaptureRect:" + captureRectPreviewSize.toString());

        ScanRecNative.nativeYUV2RGB(data, previewWidth, previewHeight, captureRectPreviewSize.left,
                captureRectPreviewSize.top, captureRectPreviewSize.right, captureRectPreviewSize.bottom);

        int[] coordinates = new int[8];

        double blurFactor = ScanRecNative.nativeBlurDetect();

        double value = ocrType.equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide) ?
                bankCardBlurThreshold : 0.45f;
        WLogger.d(TAG, "blur=" + blurFactor + ",blurThreshold=" + value);

        if (blurFactor >= value) {
            if (portrait) { //竖屏
                WLogger.d(TAG, "portrait");
                ScanRecNative.nativeBankCardDetect(coordinates, 1.5, 2.0);
            } else {//横屏
                WLogger.d(TAG, "landscape");
                ScanRecNative.nativeIDCardDetect(coordinates, 1.5, 2.0);
            }

            // As in portrait, a zero first x coordinate means no border.
            if (coordinates[0] != 0) {
                Point point0 = new Point(coordinates[0], coordinates[1]);
                Point point1 = new Point(coordinates[2], coordinates[3]);
                Point point2 = new Point(coordinates[4], coordinates[5]);
                Point point3 = new Point(coordinates[6], coordinates[7]);
                double a = Utils.distanceOf2Points(point0, point1);
                double b = Utils.distanceOf2Points(point1, point2);
                double c = Utils.distanceOf2Points(point2, point3);
                double d = Utils.distanceOf2Points(point3, point0);
                // 按四边长估算四边形面积
                double p = (a + b + c + d) / 2.0;
                double s = Math.sqrt((p - a) * (p - b) * (p - c) * (p - d));
                // Both areas are in preview pixels, so no scaling is needed. A 500x300 preview
                // rect (150000) with an estimated card area of 90000 gives 0.6.
                double captureRectSize = captureRectPreviewSize.width() * captureRectPreviewSize.height();
                double ocrRectSize = s;

                double realPercent = ocrRectSize / captureRectSize;
                WLogger.d(TAG, "   realPercent is " + realPercent);

                if (realPercent < sizePercentThreshold) {
                    WLogger.d(TAG, "当前宽占比太小:" + realPercent);
                    blurFailCount = 0;
                    noBorderCount = 0;
                    stableFrameCount = 0;
                    ++smallSizeCount;

                    if (smallSizeCount >= frameCountThreshold) {
                        if (progressListener != null) {
                            progressListener.onRecognizingProcess(true, false, true);
                        }
                    }
                    resetForNextFrame();
                } else {
                    blurFailCount = 0;
                    noBorderCount = 0;
                    smallSizeCount = 0;
                    ++stableFrameCount;

                    // As in portrait, the second consecutive good frame is saved and uploaded, and
                    // the gate stays closed meanwhile.
                    if (stableFrameCount >= 2) {
                        WLogger.d(TAG, "stable two frame can send to server");
                        saveFileAndUpload(data);
                    } else {
                        if (progressListener != null) {
                            progressListener.onRecognizingProcess(true, true, false);
                        }
                        resetForNextFrame();
                    }
                }

            } else {
                WLogger.d(TAG, "找不到边框");
                blurFailCount = 0;
                ++noBorderCount;
                smallSizeCount = 0;
                stableFrameCount = 0;

                if (noBorderCount >= frameCountThreshold) {
                    if (progressListener != null) {
                        progressListener.onRecognizingProcess(true, false, false);
                    }
                }
                resetForNextFrame();
            }
        } else {
            WLogger.d(TAG, "不够清晰：" + blurFactor);
            ++blurFailCount;
            noBorderCount = 0;
            smallSizeCount = 0;
            stableFrameCount = 0;

            if (blurFailCount >= frameCountThreshold) {
                if (progressListener != null) {
                    progressListener.onRecognizingProcess(false, true, false);
                }
            }
            resetForNextFrame();
        }

    }


    /**
     * Creates the directory if needed and returns the file "<saveDirectory><type>.jpg". Creation
     * errors are only printed and the returned File is used anyway; opening it for writing in
     * saveYuvAsJpeg reports any real failure.
     */
    private File createImageFile(String type) {
        File cacheDir = new File(saveDirectory);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File image = new File(saveDirectory + type + ".jpg");
        if (!image.exists()) {
            try {
                image.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    /**
     * Resets the three detection thresholds to their defaults (0.5 ID card, 0.55 bank card, 0.4
     * size) and builds pullCdnCallback. Both branches send the same login URI built from Param, so
     * login proceeds whether the reporter signals success or failure.
     */
    private void initConfigAndLogin() {
        WLogger.d(TAG, "initConfigAndLogin");
        idCardBlurThreshold = 0.5f;
        bankCardBlurThreshold = 0.55f;
        sizePercentThreshold = 0.4f;

        pullCdnCallback = new WbCloudOcrSDK.PullCdnCallback() {
            @Override
            public void onFail() {
                String uri = "api/idap/ssoLogin?app_id=" + Param.getAppId() + "&version=" + Param.getVersion() + "&nonce=" + Param.getNonce() + "&user_id=" + Param.getUserId() + "&sign=" + Param.getSign() + "&Tag_orderNo=" + Param.getAppId() + Param.getOrderNo();
                requestLogin(uri);
            }

            @Override
            public void onSuccess() {
                String uri = "api/idap/ssoLogin?app_id=" + Param.getAppId() + "&version=" + Param.getVersion() + "&nonce=" + Param.getNonce() + "&user_id=" + Param.getUserId() + "&sign=" + Param.getSign() + "&Tag_orderNo=" + Param.getAppId() + Param.getOrderNo();
                requestLogin(uri);
            }
        };
    }

    /**
     * 停止解码线程并释放其资源。
     */
    private void stopDecodeThread() {
        // Returns early when no thread is running, so calling it twice, for example from
        // notifyError and then quitRecoginize, is harmless.
        if (decodeHandler == null) {
            return;
        }
        if (decodeHandler != null) {
            // Pending frames are removed first so they do not run after the stop. On API 18 and
            // later, quitSafely lets messages already due finish; older versions quit at once.
            decodeHandler.removeCallbacksAndMessages(null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            decodeThread.quitSafely();
        } else {
            decodeThread.quit();
        }
        // Setting both to null lets the next session's first frame start a new thread.
        decodeThread = null;
        decodeHandler = null;

        WLogger.i(TAG, "stop camera thread finish");
    }


    /**
     * Only reopens the gate; the outcome counters are left as the caller set them.
     */
    private void resetForNextFrame() {
        WLogger.d(TAG, "reset,do next frame");
        canDetect = true;
    }


}
