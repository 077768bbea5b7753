/*
 * Result type with no fields or methods.
 */
package com.jalsalia.hhcws.order.model;

public class PhoneRegionResult {
}
