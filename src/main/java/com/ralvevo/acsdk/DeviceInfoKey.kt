/*
 * The field codes of the device report and their text form.
 */
package com.ralvevo.acsdk

/**
 * Report field codes. A field is written as its [key] (the code in lower case, the same form the
 * timed collectors use for their keys), so the report's field names stay codes.
 */
enum class DeviceInfoKey {
    /**
     * The entries are the field names themselves, so renaming or removing one changes or drops a
     * field in every report.
     */
    A000, A001, A002, A003, A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, A11, A12, A13, A14, A15, A16, A17, A18, A19, A21,
    A22, A23, A24, A25, A28, A29, A32, A34, A36, A40, A47, A48, A49, A50, A51, A52, A53, A60, A61, A62, A63, A64, A65, A66,
    A67, A68, A99, A100, A101, A103, A104, A105, A106, A108, A118, A119, A120, A121, A122, A123, A124, A125, A126, A127,
    A128, A191, A192, A193, A196, A200, A201, A202, A203, A205, A207, A208, A211, A214, A215, A220, A221;

    /**
     * For example, A205 is written as "a205".
     */
    val key: String get() = name.lowercase()
}

/** Key of the CPU info pair; the same codes. */
typealias CpuInfoKey = DeviceInfoKey
