/*
 * Gathers the environment checks. primaryResult probes for emulator files. isRootDetected and
 * isHookDetected reduce RootChecker and XposedDetector to booleans. collectSuspects writes the
 * reasons into the TextBuffer the caller passes, and sets its count.
 */
package com.ralvevo.acsdk

import android.os.Build
import java.io.File

/** The steps of [EnvironmentRiskCheck] (emulator and tampered-environment detection). */
internal object EnvironmentChecks {

    /** Files that only emulators ship. */
    private val emulatorFiles = listOf(
        "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
        "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"
    )

    /** System properties that emulators set; a null seek matches any non-empty value. */
    val simProperties: List<SimProperty> = listOf(
        SimProperty("init.svc.qemud", null),
        SimProperty("init.svc.qemu-props", null),
        SimProperty("qemu.hw.mainkeys", null),
        SimProperty("qemu.sf.fake_camera", null),
        SimProperty("qemu.sf.lcd_density", null),
        SimProperty("ro.bootloader", "unknown"),
        SimProperty("ro.bootmode", "unknown"),
        SimProperty("ro.hardware", "goldfish"),
        SimProperty("ro.kernel.android.qemud", null),
        SimProperty("ro.kernel.qemu.gles", null),
        SimProperty("ro.kernel.qemu", "1"),
        SimProperty("ro.product.device", "generic"),
        SimProperty("ro.product.model", "sdk"),
        SimProperty("ro.product.name", "sdk"),
        SimProperty("ro.serialno", null)
    )

    /** 1 with the first emulator file found, else 0. */
    fun primaryResult(): SimResult =
        emulatorFiles.firstOrNull { runCatching { File(it).exists() }.getOrDefault(false) }
            ?.let { SimResult(1, it) } ?: SimResult(0, "")

    /**
     * Only the value 1 counts as rooted.
     */
    fun isRootDetected(): Boolean = RootChecker.getInfo() == 1

    fun isHookDetected(): Boolean = XposedDetector.detectXposed() == 1

    /**
     * Appends "reason," for each suspect: emulator build values and a failed app-environment
     * check (its code). True when any was found.
     */
    suspend fun collectSuspects(evidence: TextBuffer): Boolean {
        // Appends to whatever the buffer already holds, so earlier text stays in front of the new
        // reasons.
        val builder = evidence.buffer
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")) builder.append("fingerprint,")
        if (Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")) builder.append("model,")
        if (Build.MANUFACTURER.contains("Genymotion")) builder.append("manufacturer,")
        if (Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) builder.append("hardware,")
        val envCode = AcSdkEnvironmentChecker.runChecks()
        if (envCode != 0) builder.append("env$envCode,")
        // The count covers every comma in the buffer. An emulator matching fingerprint and
        // hardware gives "fingerprint,hardware," and a count of 2.
        evidence.count = builder.count { it == ',' }
        return evidence.count > 0
    }
}
