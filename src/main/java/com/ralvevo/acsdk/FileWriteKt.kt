package com.ralvevo.acsdk

import java.io.File
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 调度器上对文件 [file] 执行写入任务，并返回任务结果。
 *
 * @param mode 写入方式。
 * @param file 目标文件。
 * @param text 待写入的文本内容。
 * @param mutexTag 写入请求的标签。
 * @param charset 文本使用的字符集。
 */
internal suspend fun writeFile(
    mode: Int,
    file: File,
    text: String,
    mutexTag: String,
    charset: Charset
): Result<Unit> = withContext(Dispatchers.IO) {
    FileWriteTask(mode, file, text, mutexTag, charset).launchWrite()
}
