/*
 * Drives WbCloudOcrSimpleSDK against a local HTTP backend held by BackendRule. init logs in,
 * startRecoginizeSampleBuffer takes camera frames until one is uploaded, and the result listener
 * receives the parsed card. Tests read requests in the order the SDK sent them with takeRequest,
 * and backend.handle replaces a route to script failures or other answers. The SDK is one shared
 * instance across tests, so each test calls init with its own order number and ends with
 * quitRecoginize. Replies arrive asynchronously, so idleUntil polls until the events list or
 * result shows the outcome.
 */
package com.webank.mbank.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.graphics.Rect;
import android.os.Looper;

import com.webank.mbank.ocr.contants.WbCloudOcrError;
import com.webank.mbank.ocr.listeners.WbCloudOcrRecognizedResultListener;
import com.webank.mbank.ocr.listeners.WbCloudSimpleOcrLoginResult;
import com.webank.mbank.ocr.net.EXBankCardResult;
import com.webank.mbank.ocr.net.EXIDCardResult;
import com.webank.mbank.ocr.tools.CameraGlobalDataUtils;
import com.webank.mbank.ocr.ui.IDCardEditActivity;
import com.webank.mbank.ocr.ui.OcrGuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendRule;
import standin.LocalBackend;

/** Login and ID card recognition against the OCR server stand-in (stubs/backend/miniprogram-kyc.tencentcloudapi.com). */
@RunWith(RobolectricTestRunner.class)
public class WbCloudOcrSimpleSDKTest {
    /**
     * frame and scanUntilUploaded build data of this size. They map screen rectangles into it with
     * width and height swapped.
     */
    private static final int W = 640, H = 480;   // camera preview (landscape sensor)

    @Rule public BackendRule backend = new BackendRule();

    private final List<String> events = new ArrayList<>();
    /**
     * The last result object the recognition listener received. It stays null until recognition
     * ends.
     */
    private Object result;

    /**
     * The login callbacks log "login" or "loginFailed <code> <msg>", so a test compares one
     * string.
     */
    private final WbCloudSimpleOcrLoginResult login = new WbCloudSimpleOcrLoginResult() {
        @Override
        public void onLoginSuccess() {
            events.add("login");
        }

        @Override
        public void onLoginFailed(String code, String msg) {
            events.add("loginFailed " + code + " " + msg);
        }
    };

    @Test
    public void loginThenAStableSharpCardIsUploadedAndRecognized() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WbCloudOcrSimpleSDK sdk = WbCloudOcrSimpleSDK.getInstance();
        // init sends the login request at once, and its query carries these arguments in this
        // order.
        sdk.init(app, "order-1", "app-1", "1.0.0", "nonce-1", "user-1", "sign-1", login);
        // Waits for the next request the backend received, here the login.
        RecordedRequest loginRequest = backend.takeRequest();
        assertTrue(loginRequest.getPath(), loginRequest.getPath().startsWith(
                "/miniprogram-kyc.tencentcloudapi.com/api/idap/ssoLogin?app_id=app-1&version=1.0.0&nonce=nonce-1&user_id=user-1&sign=sign-1"));
        // The login reply reaches the callback asynchronously, so poll until it is logged.
        idleUntil(() -> !events.isEmpty());
        assertEquals("login", events.get(0));

        // Front side of an ID card, uploaded to the ocrapp route.
        RecordedRequest upload = scanUntilUploaded(sdk, WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide);
        assertTrue(upload.getPath(), upload.getPath().startsWith("/miniprogram-kyc.tencentcloudapi.com/api/ocrapp/upload?Tag_appId=app-1&Tag_orderNo=order-1"));
        String body = upload.getBody().readUtf8();
        // The body must carry the csrf token and cardType 0 for the front side.
        assertTrue(body.contains("\"csrfToken\":\"standin-csrf-0001\""));
        assertTrue(body.contains("\"cardType\":\"0\""));
        assertTrue(body.contains("\"image\":"));   // the saved frame (Robolectric writes no JPEG data)

        // Recognition finishes after the upload reply is handled, which sets result.
        idleUntil(() -> result != null);
        assertEquals("recognized", events.get(events.size() - 1));
        EXIDCardResult idCard = (EXIDCardResult) result;
        assertEquals(1, idCard.type);
        assertEquals("测试用户", idCard.name);
        assertEquals("standin-ocr-0001", idCard.ocrId);
        sdk.quitRecoginize();
    }

    /** A bank card answer without the crop of the card number still gives its result. */
    @Test
    public void aBankCardAnswerWithoutTheNumberCropIsRecognized() throws Exception {
        // Replaces the bank card upload route with an answer that has no crop of the card number,
        // so bankcardNoPhoto must stay null.
        backend.handle("miniprogram-kyc.tencentcloudapi.com/api/bankcardocrapp/upload", r -> LocalBackend.json(200,
                "{\"code\":\"0\",\"msg\":\"请求成功\",\"result\":{\"ocrId\":\"standin-ocr-0002\",\"orderNo\":\"standin-order\","
                        + "\"bankcardNo\":\"6200000000000000\",\"bankcardValidDate\":\"12/30\",\"clarity\":\"100\"}}"));
        Application app = RuntimeEnvironment.getApplication();
        WbCloudOcrSimpleSDK sdk = WbCloudOcrSimpleSDK.getInstance();
        sdk.init(app, "order-4", "app-1", "1.0.0", "nonce-1", "user-1", "sign-1", login);
        // Consumes the login request so the next request read is the upload.
        backend.takeRequest();   // login
        idleUntil(() -> !events.isEmpty());

        RecordedRequest upload = scanUntilUploaded(sdk, WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide);
        assertTrue(upload.getPath(), upload.getPath().startsWith("/miniprogram-kyc.tencentcloudapi.com/api/bankcardocrapp/upload"));

        idleUntil(() -> result != null);
        assertEquals("recognized", events.get(events.size() - 1));
        EXBankCardResult card = (EXBankCardResult) result;
        assertEquals("6200000000000000", card.bankcardNo);
        assertNull(card.bankcardNoPhoto);
        sdk.quitRecoginize();
    }

    @Test
    public void loginFallsBackToTheBackupHostThenReportsTheFailure() throws Exception {
        // Both hosts answer 502, so login tries the main host, then the backup host, then fails.
        backend.handle("miniprogram-kyc.tencentcloudapi.com/api/idap/ssoLogin", r -> LocalBackend.json(502, "{}"));
        backend.handle("backup.ocr-service.example/api/idap/ssoLogin", r -> LocalBackend.json(502, "{}"));
        WbCloudOcrSimpleSDK.getInstance().init(RuntimeEnvironment.getApplication(), "order-2", "app-1", "1.0.0",
                "nonce-1", "user-1", "sign-1", login);

        assertTrue(backend.takeRequest().getPath().startsWith("/miniprogram-kyc.tencentcloudapi.com/api/idap/ssoLogin"));
        // The backup request follows only after the first one fails, so wait for the count to
        // reach 2.
        idleUntil(() -> backend.backend().getRequestCount() == 2);
        assertTrue(backend.takeRequest().getPath().startsWith("/backup.ocr-service.example/api/idap/ssoLogin"));
        idleUntil(() -> !events.isEmpty());
        // The failure carries the reported code and a message naming HTTP 502.
        assertEquals("loginFailed 100101 http 502", events.get(0));
        WbCloudOcrSimpleSDK.getInstance().quitRecoginize();
    }

    /** The consent screen: agreeing needs the box ticked, then tells the server and opens the next screen. */
    @Test
    public void guideScreenUploadsConsentAndMovesOn() throws Exception {
        WbCloudOcrSimpleSDK.getInstance().init(RuntimeEnvironment.getApplication(), "order-3", "app-1", "1.0.0",
                "nonce-1", "user-1", "sign-1", login);
        backend.takeRequest();   // login
        OcrGuideActivity guide = Robolectric.buildActivity(OcrGuideActivity.class).setup().get();
        TextView agree = guide.findViewById(R.id.wbcf_ocr_protocal_btn);
        // The agree button is disabled until the consent box is ticked.
        assertFalse(agree.isEnabled());

        ((CheckBox) guide.findViewById(R.id.wbcf_ocr_protocal_cb)).performClick();
        assertTrue(agree.isEnabled());
        agree.performClick();

        // Agreeing uploads the consent before moving on.
        assertTrue(backend.takeRequest().getPath().startsWith("/miniprogram-kyc.tencentcloudapi.com/api/auth/upload"));
        Intent next = shadowOf(guide).getNextStartedActivity();
        // No mode was set in this test, so the default mode's screen starts and the guide
        // finishes.
        assertEquals(IDCardEditActivity.class.getName(), next.getComponent().getClassName());   // the default mode
        assertTrue(guide.isFinishing());
        WbCloudOcrSimpleSDK.getInstance().quitRecoginize();
    }

    @Test
    public void missingOrderNumberFailsLoginWithoutARequest() {
        // An empty order number fails at once. The callback has run by the next line, and no
        // request was sent.
        WbCloudOcrSimpleSDK.getInstance().init(RuntimeEnvironment.getApplication(), "", "app-1", "1.0.0",
                "nonce-1", "user-1", "sign-1", login);
        assertEquals("loginFailed -20000 传入orderNo为空", events.get(0));
        assertEquals(0, backend.backend().getRequestCount());
    }

    /** Shows a card that fills most of the capture area (in preview pixels) until the SDK uploads it. */
    private RecordedRequest scanUntilUploaded(WbCloudOcrSimpleSDK sdk, WbCloudOcrSDK.WBOCRTYPEMODE mode) throws Exception {
        android.graphics.Point screen = CameraGlobalDataUtils.getInstance(RuntimeEnvironment.getApplication()).getRealDisplaySize();
        // Capture area in screen pixels: from 1/16 to 15/16 of the width and from 1/12 to 3/4 of
        // the height.
        Rect capture = new Rect(screen.x / 16, screen.y / 12, screen.x * 15 / 16, screen.y * 3 / 4);
        // Scale factors between screen and preview. The preview is landscape, so screen width
        // pairs with H and screen height with W.
        float rw = (float) screen.x / H, rh = (float) screen.y / W;
        // Rotates the capture area into preview coordinates. Screen top and bottom become preview
        // x, and screen left and right become preview y, each divided by its scale factor.
        Rect crop = new Rect((int) (capture.top / rw), (int) (capture.left / rh), (int) (capture.bottom / rw), (int) (capture.right / rh));
        // The card is 90% of the crop width at a 16:10 ratio. For example, a crop 400 wide gives
        // cardW 360 and cardH 360 * 10 / 16 = 225.
        int cardW = crop.width() * 9 / 10, cardH = cardW * 10 / 16;
        // Centres the card in the crop.
        Rect card = new Rect(crop.centerX() - cardW / 2, crop.centerY() - cardH / 2, crop.centerX() + cardW / 2, crop.centerY() + cardH / 2);
        byte[] frame = frame(card);

        WbCloudOcrRecognizedResultListener done = (success, error, r) -> {
            events.add(success ? "recognized" : "failed " + error);
            result = r;
        };
        RecordedRequest upload = null;
        // Feeds the same frame up to 60 times, waiting up to 100 ms for an upload each time (at
        // most about 6 seconds), since the SDK may need several frames before it uploads.
        for (int i = 0; i < 60 && upload == null; i++) {
            // The frame-check listener does nothing, and warnings are logged to events.
            sdk.startRecoginizeSampleBuffer(frame, true, W, H, mode,
                    capture, (clear, border, small) -> { }, (WbCloudOcrError e) -> events.add("warning " + e), done);
            // Returns null after 100 ms with no request, which keeps the loop going.
            upload = backend.backend().takeRequest(100);
        }
        assertNotNull(upload);
        return upload;
    }

    /** An NV21 frame: dark noisy background, a bright textured card. */
    private static byte[] frame(Rect card) {
        // A fixed seed makes every frame identical.
        Random random = new Random(7);
        // NV21 is W*H luma bytes followed by W*H/2 interleaved chroma bytes: 640 * 480 * 3 / 2 =
        // 460800.
        byte[] data = new byte[W * H * 3 / 2];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                boolean in = card.contains(x, y);
                // Card pixels get luma from 150 to 255 (150 + 0..105) and background pixels from 0
                // to 39.
                data[y * W + x] = (byte) (in ? 150 + random.nextInt(106) : random.nextInt(40));
            }
        }
        for (int i = W * H; i < data.length; i++) {
            // Chroma bytes of 128 carry no colour, so the frame is grey.
            data[i] = (byte) 128;
        }
        return data;
    }

    private interface Condition {
        boolean holds();
    }

    private static void idleUntil(Condition c) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart (about 5 seconds), idling the main looper each time
        // so posted callbacks run.
        for (int i = 0; i < 100 && !c.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails the test if the condition never held within the polls.
        assertTrue(c.holds());
    }
}
