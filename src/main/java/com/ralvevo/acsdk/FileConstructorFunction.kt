/*
 * Wraps File(path) as a reusable (String) -> File function object.
 */
package com.ralvevo.acsdk

import java.io.File

/** 将路径字符串构造为 [File] 的函数 */
internal object FileConstructorFunction : (String) -> File {
    override fun invoke(path: String): File = File(path)
}
