/*
 * Empty Serializable class, so instances can be written with standard Java serialization.
 */
package com.jalsalia.hhcws.home.event;

import java.io.Serializable;

public class RouterEvent implements Serializable{
}
