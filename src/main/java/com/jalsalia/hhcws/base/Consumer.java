/*
 * Single-method callback taking one value of type T and returning nothing.
 */
package com.jalsalia.hhcws.base;

public interface Consumer<T> {

    void apply(T t);
}
