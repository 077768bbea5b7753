/*
 * Has no fields or methods, so an instance carries meaning only through its type.
 */
package com.jalsalia.hhcws.permission;

public class ExitEvent {
}
