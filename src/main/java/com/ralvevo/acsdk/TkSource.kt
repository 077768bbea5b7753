/*
 * Records the source of the current token.
 */
package com.ralvevo.acsdk

/** Where the current token came from: A memory, B the key-value store, D internal file, E external file. */
enum class TkSource {
    IDEL, A, B, D, E
}
