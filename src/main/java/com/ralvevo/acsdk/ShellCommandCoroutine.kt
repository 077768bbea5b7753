/*
 * Runs a shell command by starting sh, feeding the command through its stdin and collecting its
 * stdout as a string. It returns an empty string when anything throws.
 */
package com.ralvevo.acsdk

import java.io.BufferedInputStream
import java.io.BufferedOutputStream

internal class ShellCommandCoroutine(private val command: String) {
    fun run(): String {
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec("sh")
            // Closing stdin after the newline gives sh end-of-input, so it exits after the one
            // command and the read loop below reaches -1.
            BufferedOutputStream(process.outputStream).use { stream ->
                stream.write(command.toByteArray())
                stream.write('\n'.code) // end command
                stream.flush()
            }
            return StringBuilder().also { sb ->
                BufferedInputStream(process.inputStream).use { stream ->
                    val buffer = ByteArray(512)
                    var read: Int
                    // Each chunk of up to 512 bytes is decoded separately, using only the bytes
                    // actually read.
                    while (stream.read(buffer).also { read = it } != -1) {
                        sb.append(
                            buffer.decodeToString(
                                startIndex = 0,
                                endIndex = read
                            )
                        )
                    }
                }
            }.toString().also { process.waitFor() }
        } catch (e: Throwable) {
            recordThrowable(e)
        } finally {
            // Runs after both the normal return and the error path, so the process is torn down
            // either way.
            process?.run {
                destroy()
                ProcessKiller.waitAndDestroy(this)
            }
        }
        return ""
    }
}
