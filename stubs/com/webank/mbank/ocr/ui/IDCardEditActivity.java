// Stand-in for the WeBank OCR SDK's ID card edit screen (vendor AAR only; the camera and its UI are not
// rebuilt): it closes at once, so OcrGuideActivity's navigation runs and returns to the app.
package com.webank.mbank.ocr.ui;

import android.app.Activity;
import android.os.Bundle;

public class IDCardEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
