/*
 * Pairs a StringBuilder with a mutable int counter; no methods here act on either.
 */
package com.ralvevo.acsdk;

public final class TextBuffer {
    public final StringBuilder buffer = new StringBuilder();
    public int count;
}
