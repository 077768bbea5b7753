/*
 * Declares ReportUtil with no fields or methods.
 */
package com.jalsalia.vchat2.utils;

public class ReportUtil {
}
