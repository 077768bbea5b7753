/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalsalia.hhcws.returnorder.adapter;

public class LogisticeAadapter {
}
