/*
 * Checks that BaseConfig stores its privacy consent flags in the base_config shared preferences
 * file and reads them back. The test reads the XML file from the app's data directory directly, so
 * it passes only if each change is already on disk when the setter returns.
 */
package com.synerel.sdk.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.synerel.sdk.base.utils.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BaseConfigTest {

    /** The consent answers are written to disk at once, so the next start (a new process) reads them back. */
    @Test
    public void privacyFlagsAreKeptAcrossARestart() throws Exception {
        assertFalse(BaseConfig.hasAgreePrivacy());
        assertFalse(BaseConfig.hasRejectPrivacy());

        // Reject is set, then agree, then reject is cleared, which leaves agree=true and
        // reject=false; the file has to show the last write.
        BaseConfig.setRejectPrivacy(true);
        BaseConfig.setPrivacyAgree();
        BaseConfig.setRejectPrivacy(false);

        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getDataDir(), "shared_prefs/base_config.xml");
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Passing the file text as the message shows the whole saved XML when an assertion fails.
        assertTrue(saved, saved.contains("<boolean name=\"agree_privacy\" value=\"true\" />"));
        assertTrue(saved, saved.contains("<boolean name=\"reject_privacy\" value=\"false\" />"));
        assertTrue(BaseConfig.hasAgreePrivacy());
        assertFalse(BaseConfig.hasRejectPrivacy());
    }
}
