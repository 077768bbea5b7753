/*
 * Declares an empty final class that holds no state and has no behavior.
 */
package com.ralvevo.acsdk;

public final class EmptyHolder {
}
