/*
 * Gathers device and environment readings for the SDK, each returned as a string or number. Each
 * reader turns its own failures into an empty, zero or -1 result, and most report the throwable to
 * ThrowableLogger. Stable or costly values are worked out once and held in the companion object
 * through lazy holders or volatile caches: the eMMC sysfs directory, the data-partition StatFs,
 * the build id, the vendor OS version, several settings ids and the sensor list. Most readers need
 * SdkCore.getContext() and return their empty value without it. getVipToken links SessionConfig
 * and KeyValueStore: it tries memory, then storage, then a native result, then a locally built id,
 * and writes the chosen token back to both.
 */
package com.ralvevo.acsdk

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import com.ralvevo.acsdk.helper.JniH
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.random.Random
import kotlin.text.Charsets

/**
 * Holds no state of its own: the instance properties read and fill caches in the companion object,
 * so every BootInfo instance sees the same ids and sensor list.
 */
class BootInfo {
    companion object {
        /**
         * Empty means not yet computed. It is filled by the shortDeviceId getter and is volatile
         * so that other threads see the stored value.
         */
        @Volatile
        private var cachedShortDeviceId: String = ""

        /**
         * Follows the same empty-means-unset rule and is filled once by deviceId. Nothing clears
         * it, so the random id lasts for the life of the process.
         */
        @Volatile
        private var cachedDeviceId: String = ""

        /**
         * Shared instance exposed as a plain field for Java callers; other instances would share
         * the same companion caches anyway.
         */
        @JvmField
        public val instance: BootInfo = BootInfo()

        /**
         * Candidate device directories that findEmmcPath tries in order. Each ends with a slash so
         * that a file name can be appended directly.
         */
        private val emmcPaths: List<String> = listOf(
            "/sys/block/mmcblk0/device/", "/sys/block/mmcblk1/device/",
            "/sys/block/mmcblk2/device/"
        )

        /**
         * Resolved on first use by getCid or serial. An empty result is cached as well, so a
         * directory that appears later is never picked up.
         */
        private val emmcPathLazy: Lazy<String> = lazy { findEmmcPath() }
        /**
         * Holds null when no StatFs could be built, and the storage properties turn that null into
         * -1.
         */
        private val dataStatFsLazy: Lazy<StatFs?> = lazy { getDataStatFs() }

        /**
         * An empty list also means "not loaded", so on a device that reports no sensors every
         * getSensors call queries again.
         */
        @Volatile
        private var cachedSensors: List<Sensor> = emptyList()

        /**
         * Each lazy below runs its reader once on first access. Kotlin's default lazy is
         * synchronized and does not cache a thrown exception, so a reader that throws is retried
         * on the next access.
         */
        private val buildIdLazy: Lazy<String> = lazy { getBuildId() }
        private val miHealthIdLazy: Lazy<String> = lazy { getMiHealthId() }
        internal val gcBoosterUuidLazy: Lazy<String> = lazy { getGcBoosterUuid() }
        internal val aaidLazy: Lazy<String> = lazy { getAaid() }
        private val harmonyLazy: Lazy<String> = lazy { getHarmonyVersion() }

        /**
         * Prefers SessionConfig.cachedToken if it is non-empty, otherwise the stored "ac_vip_tk_l"
         * value. If neither passes the format check, it uses the native result and then
         * createFallbackId. Any exception in this chain yields the fixed literal below, and
         * whatever wins is always written back.
         */
        public fun getVipToken(): String {
            val token = runCatching {
                var stored: String? = SessionConfig.cachedToken.takeIf { it.isNotEmpty() }
                    ?: KeyValueStore.getString("ac_vip_tk_l")
                // This check covers format only. For example, an 84-character value or one
                // containing "-" becomes null and forces a new token.
                stored = stored?.takeIf { it.isNotEmpty() && it.length == 85 && !it.contains("-") }

                if (stored == null) {
                    // The current time is passed to the native call. A null, non-ByteArray or
                    // empty UTF-8 result falls through to createFallbackId.
                    val now = System.currentTimeMillis()
                    (JniH.x(2, null, false, null, null, null, now, null) as? ByteArray)
                        ?.let { bytes -> String(bytes, Charsets.UTF_8).ifEmpty { null } }
                        ?: createFallbackId()
                } else {
                    stored
                }
            }.getOrElse {
                "a2025090316550205679cccbd3637f62f20f8c36e0e1558a0701f1d457f32cf6891a07794e26e9199c016"
            }

            // A token that came from storage is written back too, which keeps memory and storage
            // in step. A regenerated token overwrites a stored value that failed the check.
            SessionConfig.cachedToken = token
            KeyValueStore.putValue("ac_vip_tk_l", token)
            return token
        }

        /**
         * Free bytes on the data partition, read from the StatFs built at first access. Returns -1
         * when that StatFs is null.
         */
        val availableStorage: Long
            get() = dataStatFsLazy.value?.availableBytes ?: -1L

        @JvmStatic
        public fun getCid(): String {
            // If no directory was found, the path is the bare name "cid", which File resolves
            // against the process working directory.
            val cachedPath = emmcPathLazy.value
            val cidFile = "${cachedPath}cid"
            return readFirstLine(cidFile)
        }

        /**
         * Adds BuildConstants.startTimeMillis to uptimeMillis. Uptime stops during deep sleep,
         * unlike the clock used by getElapsedRealtimeMillis.
         */
        internal fun getUptimeMillis(): Long = SystemClock.uptimeMillis() + BuildConstants.startTimeMillis

        /**
         * The result is "a", the formatted timestamp, a digest, the literal "11", one hex digit
         * and a 32-character UUID whose even positions carry the reversed boot time. Any exception
         * returns the same literal as getVipToken.
         */
        private fun createFallbackId(): String {
            return runCatching {
                val now = System.currentTimeMillis()
                // Wall-clock time of boot. For example, a current time of 10,000,500 ms and an
                // elapsedRealtime of 500 ms give 10,000,000.
                val bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
                var id: String? = UUID.randomUUID().toString().replace("-", "")
                // For example, a boot time of 10000000 becomes the string "00000001".
                val bootTimeStr = bootTime.toString().reversed()

                // spreads the reversed boot time over the even positions of the id
                val mutableChars: CharArray = id!!.toCharArray()
                var next = 0
                // Writes to indices 0, 2, 4 and so on until the digits run out. A 13-digit boot
                // time fills indices 0 to 24, and the odd positions and indices 26 and 30 keep
                // their UUID characters.
                for (index in mutableChars.indices step 2) {
                    if (next < bootTimeStr.length) {
                        mutableChars[index] = bootTimeStr.get(next)
                        next++
                    }
                }
                id = String(mutableChars)

                val timestamp = now

                val ts2 = TimeFormatUtil.formatTimestamp(timestamp)
                val magicHex = java.lang.Long.toString(timestamp, 16)
                val timestampHex = java.lang.Long.toString(timestamp, 16)
                // The first digest covers the two hex forms of the timestamp placed around the
                // decimal boot time, joined as text.
                val md5a = TextUtils2.md5Hex(magicHex + bootTime + timestampHex)
                // The second digest puts BuildConstants.getKeyBytes, decoded as UTF-8, in front of
                // the first digest and hashes the result.
                val md5b = TextUtils2.md5Hex(String(BuildConstants.getKeyBytes(), Charsets.UTF_8) + md5a)
                // nextInt(0, 8) gives 0 to 7, and doubling gives an even 0 to 14. The single hex
                // digit is therefore one of 0, 2, 4, 6, 8, a, c or e.
                val m2 = Integer.toString(Random.Default.nextInt(0, 8) * 2, 16)
                "a${ts2}${md5b}11${m2}${id}"
            }.getOrElse { "a2025090316550205679cccbd3637f62f20f8c36e0e1558a0701f1d457f32cf6891a07794e26e9199c016" }
        }

        /**
         * Milliseconds since boot including deep sleep, plus BuildConstants.startTimeMillis.
         */
        @JvmStatic
        public fun getElapsedRealtimeMillis(): Long = SystemClock.elapsedRealtime() + BuildConstants.startTimeMillis

        /**
         * Calls getOsBrand on a vendor build class found by reflection. A missing class returns
         * empty at once without a report. Other reflection errors are reported and treated as no
         * match. The version property is read only when the brand matches.
         */
        fun getHarmonyVersion(): String {
            val isHarmony = try {
                val clazz = try {
                    Class.forName("com.huawei.system.BuildEx")
                } catch (e: ClassNotFoundException) {
                    return ""
                }

                val method = clazz.getDeclaredMethod("getOsBrand")
                method.isAccessible = true
                // A null brand returns empty from the whole function, not only from the try block.
                val result = method.invoke(clazz) ?: return ""
                // From API 29 the brand must equal the literal, ignoring case. Below API 29 it is
                // enough for the brand to contain it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    result.toString().equals("Harmony", ignoreCase = true)
                } else {
                    result.toString().contains("Harmony", ignoreCase = true)
                }
            } catch (e: Throwable) {
                ThrowableLogger.reportThrowable(e)
                false
            }

            return if (isHarmony) {
                SystemPropertiesReader.getSystemProperty("hw_sc.build.platform.version", "")
            } else {
                ""
            }
        }

        /**
         * Total bytes of the data partition, or -1 when the shared StatFs is null.
         */
        val totalStorage: Long
            get() = dataStatFsLazy.value?.totalBytes ?: -1L

        /**
         * Reads the "ad_aaid" Global setting. Both a missing context and an unset setting give an
         * empty string. It is reached through aaidLazy, so the first result stays for the process.
         */
        private fun getAaid(): String {
            val context = SdkCore.getContext() ?: return ""
            return Settings.Global.getString(context.contentResolver, "ad_aaid") ?: ""
        }

        @JvmStatic
        public val serial: String
            get() = readFirstLine(emmcPathLazy.value + "serial")

        /**
         * Formats one input method as "id|label" for the comma-joined list in getInputMethods.
         */
        private fun getInfo(info: InputMethodInfo, context: Context): String {
            val id = info.id
            val label = info.loadLabel(context.packageManager)
            return "$id|$label"
        }

        /**
         * Returns the first line without its line terminator. An empty path, a missing or empty
         * file, or a read error gives an empty string, and a read error is also reported.
         */
        private fun readFirstLine(path: String): String {
            if (path.isEmpty()) return ""
            return try {
                val file = File(path)
                if (!file.exists()) "" else file.bufferedReader().use { it.readLine() } ?: ""
            } catch (e: Throwable) {
                ThrowableLogger.reportThrowable(e)
                ""
            }
        }

        /**
         * Returns the first candidate whose "type" file exists and can be read in full. The text
         * is discarded; the read only proves access. Errors skip that candidate silently, and an
         * empty result means none qualified.
         */
        private fun findEmmcPath(): String {
            for (path in emmcPaths) {
                try {
                    val typeFile = File("${path}type")
                    if (!typeFile.exists()) continue

                    typeFile.bufferedReader().use { it.readText() }
                    return path
                } catch (e: Throwable) {
                    // an unreadable path is skipped
                }
            }
            return ""
        }

        /**
         * Returns the raw "screen_brightness" System setting as text. It can be null when the
         * setting is unset, and is empty when there is no context or the read throws.
         */
        private fun getScreenBrightness(): String? {
            val context = SdkCore.getContext() ?: return ""
            return runCatching {
                Settings.System.getString(context.contentResolver, "screen_brightness")
            }.getOrElse {
                ThrowableLogger.reportThrowable(it)
                ""
            }
        }

        /**
         * A blank data-directory path gives null without a report. A StatFs constructor failure is
         * reported and also gives null.
         */
        private fun getDataStatFs(): StatFs? = runCatching {
            val dataDir = Environment.getDataDirectory().takeIf { it.path.isNotEmpty() }
            dataDir?.let {
                StatFs(it.path)
            }
        }.getOrElse {
            ThrowableLogger.reportThrowable(it)
            null
        }

        val cachedBuildId: String
            get() = buildIdLazy.value

        /**
         * Reads system Resources, so no context is needed. The output is
         * "width,height,density,densityDpi", for example "1080,2340,2.75,440".
         */
        internal fun getDisplayMetrics(): String = try {

            val metrics = Resources.getSystem().displayMetrics
            "${metrics.widthPixels},${metrics.heightPixels},${metrics.density},${metrics.densityDpi}"
        } catch (e: Throwable) {
            ThrowableLogger.reportThrowable(e)
            ""
        }

        /**
         * Returns the "screen_off_timeout" System setting as text. It can be null when unset, and
         * is empty without a context or on error.
         */
        internal fun getScreenOffTimeout(): String? {
            val context = SdkCore.getContext() ?: return ""
            return runCatching {
                Settings.System.getString(context.contentResolver, "screen_off_timeout")
            }.getOrElse {
                ThrowableLogger.reportThrowable(it)
                ""
            }
        }

        /**
         * Reads the "gcbooster_uuid" Global setting once through gcBoosterUuidLazy. Null becomes
         * an empty string.
         */
        private fun getGcBoosterUuid(): String {
            val context = SdkCore.getContext() ?: return ""
            return Settings.Global.getString(context.contentResolver, "gcbooster_uuid") ?: ""
        }

        /**
         * Calling registerReceiver with a null receiver returns the sticky ACTION_BATTERY_CHANGED
         * intent and registers nothing. The output is
         * "percent,voltage,temperature,status,plug,now", or empty when there is no sticky intent.
         */
        internal fun getBatteryInfo(): String = runCatching {
            val context =
                SdkCore.getContext() ?: return@runCatching ""
            val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val scrap = context.registerReceiver(null, filter)
            val builder = StringBuilder()
            scrap?.let {
                val temperature = it.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                val voltage = it.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
                val status = it.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
                val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
                val chargePlug = it.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                // scale is clamped to at least 1, so a missing scale extra cannot divide by zero.
                // For example, level 45 with scale 50 gives 90, and toInt truncates a value of
                // 89.9 to 89.
                builder.append("${((level / scale.coerceAtLeast(1).toDouble()) * 100).toInt()},$voltage,$temperature,")
                builder.append("$status,$chargePlug,${System.currentTimeMillis()}")
            }
            builder.toString()
        }.getOrElse {
            ThrowableLogger.reportThrowable(it)
            ""
        }

        /**
         * Returns the "adb_enabled" Global setting as text. It is null when unset, and empty
         * without a context or on error.
         */
        internal fun getAdbEnabled(): String? {
            val context = SdkCore.getContext() ?: return ""
            return runCatching {
                Settings.Global.getString(context.contentResolver, "adb_enabled")
            }.getOrElse {
                ThrowableLogger.reportThrowable(it)
                ""
            }
        }

        /**
         * Returns 1 when a VPN transport is seen and 0 otherwise. It also returns 0 when there is
         * no context, when isPermissionGranted reports ACCESS_NETWORK_STATE as missing, or when an
         * exception occurs.
         */
        internal fun getVpnFlag(): Int {
            val context = SdkCore.getContext() ?: return 0

            fun checkTransport(): Boolean {
                if (!context.isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) return false

                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as? ConnectivityManager ?: return false

                // activeNetwork needs API 23, so older releases scan every network. From API 23
                // only the active network is checked, so a VPN that is not the default network is
                // not counted.
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    manager.allNetworks.any { network ->
                        manager.getNetworkCapabilities(network)
                            ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
                    }
                } else {
                    val network = manager.activeNetwork
                    manager.getNetworkCapabilities(network)
                        ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
                }
            }

            return runCatching { if (checkTransport()) 1 else 0 }
                .getOrElse {
                    ThrowableLogger.reportThrowable(it)
                    0
                }
        }

        /**
         * Current index of the voice call, system, ring, music and alarm streams, joined by a
         * comma and a space, for example "5, 7, 7, 10, 6".
         */
        internal fun getVolumeLevels(): String = runCatching {
            val context =
                SdkCore.getContext() ?: return@runCatching ""
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE)
                    as? AudioManager ?: return@runCatching ""
            "${audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)}, " +
                    "${audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)}, " +
                    "${audioManager.getStreamVolume(AudioManager.STREAM_RING)}, " +
                    "${audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)}, " +
                    "${audioManager.getStreamVolume(AudioManager.STREAM_ALARM)}"
        }.getOrElse {
            ThrowableLogger.reportThrowable(it)
            ""
        }

        /**
         * From API 30 it uses the maximum window bounds, and before that the display's real
         * metrics; both include system decorations. Density values come from the context's
         * resources, and the output is "width,height,density,densityDpi".
         */
        internal fun getScreenSize(): String {
            val context = SdkCore.getContext() ?: return ""
            return runCatching {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE)
                        as? WindowManager ?: return@runCatching ""
                val (width, height) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val bounds = windowManager.maximumWindowMetrics.bounds
                    bounds.width() to bounds.height()
                } else {
                    @Suppress("DEPRECATION") val metrics = DisplayMetrics()
                    @Suppress("DEPRECATION")
                    windowManager.defaultDisplay.getRealMetrics(metrics)
                    metrics.widthPixels to metrics.heightPixels
                }
                "$width,$height,${context.resources.displayMetrics.density}" +
                        ",${context.resources.displayMetrics.densityDpi}"
            }.getOrElse {
                ThrowableLogger.reportThrowable(it)
                ""
            }
        }

        /**
         * Returns 1 when a default light sensor exists, otherwise 0, including when the context or
         * SensorManager is missing. This method has no exception handling.
         */
        internal fun hasLightSensor(): Int {
            val context = SdkCore.getContext()
            val sensorManager = context
                ?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return 0
            return sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
                ?.let { 1 } ?: 0
        }

        /**
         * Above API 28 it reads "ro.system.build.id", otherwise "ro.build.id". An unset property
         * gives the default empty string. The result is cached by buildIdLazy.
         */
        private fun getBuildId(): String {
            val disId = "ro.build.id"
            val needUesFd = "ro.system.build.id"

            val buildId = when {
                Build.VERSION.SDK_INT > 28 -> {
                    SystemPropertiesReader.getSystemProperty(needUesFd, "")
                }

                else -> {
                    SystemPropertiesReader.getSystemProperty(disId, "")
                }
            }
            return buildId
        }

        /**
         * Recomputed on every call, so a change to the wall clock moves the result.
         */
        internal fun getBootTimeOffset(): Long =
            System.currentTimeMillis() - SystemClock.elapsedRealtime()

        /**
         * Two boot-state properties joined by a comma. When both are unset the result is just ",".
         */
        internal fun getBootLockState() =
            SystemPropertiesReader.getSystemProperty("ro.secureboot.lockstate", "") +
                    "," + SystemPropertiesReader.getSystemProperty("ro.boot.vbmeta.device_state", "")

        val cachedHarmonyVersion: String
            get() = harmonyLazy.value

        /**
         * Returns the component id of the current keyboard from Secure settings, or empty when it
         * is absent.
         */
        private fun getDefaultInputMethod(): String {
            val context = SdkCore.getContext() ?: return ""
            return runCatching {
                Settings.Secure.getString(context.contentResolver, "default_input_method") ?: ""
            }.getOrElse {
                ThrowableLogger.reportThrowable(it)
                ""
            }
        }

        /**
         * Returns the "development_settings_enabled" Global setting, or empty when it is unset,
         * when there is no context or when the read fails.
         */
        internal fun getDevelopmentSettings(): String {
            val context = SdkCore.getContext() ?: return ""
            return runCatching {
                @Suppress("DEPRECATION")
                Settings.Global.getString(context.contentResolver, "development_settings_enabled") ?: ""
            }.getOrElse {
                ThrowableLogger.reportThrowable(it)
                ""
            }
        }

        internal fun getScreenDiagonalInches(): Double {
            val context = SdkCore.getContext() ?: return 0.0
            return runCatching {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = DisplayMetrics()
                @Suppress("DEPRECATION") windowManager.defaultDisplay.getRealMetrics(metrics)
                val widthInches = metrics.widthPixels.toDouble() / metrics.xdpi
                val heightInches = metrics.heightPixels.toDouble() / metrics.ydpi
                String.format(Locale.US, "%.2f", sqrt(widthInches.pow(2) + heightInches.pow(2))).toDouble()
            }.getOrElse {
                ThrowableLogger.reportThrowable(it)
                0.0
            }
        }

        /**
         * Returns "status,plugged" from the sticky battery intent, with -1 for a missing extra. It
         * is empty when there is no sticky intent.
         */
        internal fun getBatteryStatus(): String {
            val context = SdkCore.getContext() ?: return ""
            return runCatching {
                val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return@runCatching ""
                "${intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)}," +
                        "${intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)}"
            }.getOrElse {
                ThrowableLogger.reportThrowable(it)
                ""
            }
        }

        /**
         * Picks a name based on the lowercased Build.BRAND, and each branch reads its own setting
         * or property key; unlisted brands give an empty string. The value then passes the API
         * check below, and "bluetooth_name" from Secure settings is the last resort.
         */
        internal fun getDeviceName(): String? {
            return runCatching {
                val context = SdkCore.getContext() ?: return ""
                val brand = Build.BRAND.lowercase()
                val stringOrNull = when {
                    brand in listOf("honor", "huawei") -> {
                        // The Wi-Fi Direct name is dropped when it equals the literal below. In
                        // that case the unified name setting is read instead.
                        val anotherDeviceName = Settings.Secure.getString(
                            context.contentResolver,
                            "wifi_p2p_device_name"
                        )
                        (if (anotherDeviceName == "SDNFINSIsdnfi:sdfssnis:sd22s") null else anotherDeviceName)
                            ?: Settings.Secure.getString(context.contentResolver, "unified_device_name")
                    }

                    brand in listOf("xiaomi", "redmi", "blackshark") -> {
                        var deviceName = SystemPropertiesReader.getSystemProperty(
                            "persist.sys.device_name",
                            ""
                        ).takeIf { it.isNotEmpty() }

                        // takeIf turned an empty property into null, so this falls back to
                        // "net.hostname", which may also be empty.
                        if (deviceName?.isNotEmpty() != true) {
                            deviceName = SystemPropertiesReader.getSystemProperty("net.hostname", "")
                        }

                        deviceName
                    }

                    brand == "meizu" -> {
                        Settings.Secure.getString(context.contentResolver, "meizu_device_name")
                    }

                    brand == "oneplus" -> {
                        Settings.System.getString(context.contentResolver, "oem_oneplus_devicename")
                    }

                    brand in listOf("samsung", "smartisan", "nubia", "leeco", "asus", "nokia") -> {
                        Settings.Global.getString(context.contentResolver, "device_name")
                    }

                    brand in listOf("oppo", "realme") -> {
                        Settings.Secure.getString(context.contentResolver, "oppo_device_name")
                    }

                    brand == "vivo" -> {
                        SystemPropertiesReader.getSystemProperty("ro.vivo.internet.name", "")
                    }

                    brand == "lenovo" -> {
                        Settings.System.getString(
                            context.contentResolver,
                            "key_device_major_name"
                        )
                    }

                    brand == "lge" -> {
                        Settings.System.getString(context.contentResolver, "lg_device_name")
                    }

                    brand == "zte" -> {
                        Settings.System.getString(context.contentResolver, "system_device_name")
                    }

                    brand == "eebbk" -> {
                        Settings.System.getString(context.contentResolver, "settings_device_name")
                    }

                    else -> ""
                }

                // up to API 31 an empty name falls back to the bluetooth name
                val deviceName = if (stringOrNull.isNullOrEmpty() && Build.VERSION.SDK_INT <= 31) {
                    null
                } else stringOrNull

                // Above API 31 an empty string stays as the result. A null from an unset setting
                // still falls through to the bluetooth name.
                deviceName ?: Settings.Secure.getString(context.contentResolver, "bluetooth_name")
            }.getOrElse {
                ThrowableLogger.reportThrowable(it)
                ""
            }
        }

        /**
         * Comma-joined "id|label" entries for every installed input method. An empty list, a
         * missing manager or an error all end as an empty string through the trailing elvis.
         */
        internal fun getInputMethods(): String = runCatching {
            val context = SdkCore.getContext() ?: return@runCatching ""
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.inputMethodList?.takeIf { it.isNotEmpty() }
                ?.joinToString(",") { getInfo(it, context) }
        }.getOrElse {
            ThrowableLogger.reportThrowable(it)
            null
        } ?: ""

        @JvmStatic
        internal fun getProxyInfo(): String = runCatching {
            val httpProxy =
                System.getProperty("http.proxy") ?: -1
            val userAgent =
                System.getProperty("http.agent") ?: -1
            val proxyHost =
                System.getProperty("http.proxyHost") ?: -1
            val proxyPort =
                System.getProperty("http.proxyPort") ?: -1

            "$httpProxy,$userAgent,$proxyHost:$proxyPort"
        }.getOrElse {
            ThrowableLogger.reportThrowable(it)
            ""
        }

        /**
         * Reads the "boot_count" Global setting from API 24. getInt throws when the setting is
         * absent; that is reported and gives -1, as do older releases and a missing context.
         */
        internal fun getBootCount(): Int {
            val context = SdkCore.getContext() ?: return -1
            return runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Settings.Global.getInt(context.contentResolver, "boot_count")
                } else {
                    -1
                }
            }.getOrElse {
                ThrowableLogger.reportThrowable(it)
                -1
            }
        }

        /**
         * Reads the "mi_health_id" Global setting with no exception handling. It is called through
         * miHealthIdLazy, which retries on a later access after a failure.
         */
        private fun getMiHealthId(): String {
            val context = SdkCore.getContext() ?: return ""
            val healthId = Settings.Global.getString(context.contentResolver, "mi_health_id")
            return healthId
        }

        /** A hash of the hardware build values, the same for every app on this device. */
        internal fun deviceSignature(): String =
            (Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE).toByteArray().digestHex(16)

        /** Start of the device id when no random id can be made. */
        internal fun fallbackIdPrefix(): String = "ac"
    }

    /**
     * A 16-character hex id cut from a UUID with the hyphens removed, made once per process. The
     * getter is synchronized on the instance. If making the UUID throws, the fallback prefix plus
     * the last three digits of nanoTime is used instead.
     */
    @get:Synchronized
    public val deviceId: String
        get() {
            if (BootInfo.cachedDeviceId.isEmpty()) {
                BootInfo.cachedDeviceId = runCatching {
                    UUID.randomUUID().toString().replace("-", "").take(16)
                }.getOrElse {
                    "${BootInfo.fallbackIdPrefix()}${System.nanoTime().toString().takeLast(3)}"
                }
            }
            return BootInfo.cachedDeviceId
        }

    /**
     * A digestHex(16) of deviceId's bytes, computed once per process. Reading deviceId here is a
     * nested synchronized call on the same instance.
     */
    @get:Synchronized
    val shortDeviceId: String
        get() {
            if (cachedShortDeviceId.isEmpty()) {
                cachedShortDeviceId = deviceId.toByteArray().digestHex(16)
            }
            return cachedShortDeviceId
        }

    /**
     * Uses double-checked caching: the volatile read skips the lock once a non-empty list is
     * stored. A null context, a missing manager or a failure stores an empty list, so the next
     * call tries again.
     */
    fun getSensors(): List<Sensor> {
        if (cachedSensors.isNotEmpty()) return cachedSensors

        return synchronized(this) {
            if (cachedSensors.isEmpty()) {
                val context = SdkCore.getContext()
                val sensors = context?.getSystemService(Context.SENSOR_SERVICE)
                        as? SensorManager
                val sensorList = runCatching {
                    sensors?.getSensorList(Sensor.TYPE_ALL)
                }.getOrNull()
                cachedSensors = sensorList ?: emptyList()
            }
            cachedSensors
        }
    }

    /**
     * Names are sorted before being joined, so the hash does not depend on the order SensorManager
     * lists them. The names are concatenated with no separator. With no sensors or on error, it
     * returns the hex of a 32-byte zero array, the same value on every such device.
     */
    val sensorsHash: String
        get() = runCatching {
            val sensorNames =
                getSensors().map { it.name }

            if (sensorNames.isEmpty()) {
                return@runCatching HexUtil.toHex(ByteArray(32))
            }

            val nameBytes = sensorNames.sorted().joinToString(separator = "")
                .toByteArray()

            nameBytes.digestHex(32)
        }.getOrElse {
            ThrowableLogger.reportThrowable(it)
            HexUtil.toHex(ByteArray(32))
        }
}
