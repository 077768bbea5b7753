/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package com.synerel.sdk.ui.dialog;

public interface IBindDialogBackPressed {
}
