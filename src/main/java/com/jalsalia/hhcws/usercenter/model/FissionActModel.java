/*
 * Serializable holder of two boolean flags, an activity switch and whether the person is new to
 * it.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.io.Serializable;

public class FissionActModel implements Serializable {
    public boolean fissionActSwitch;
    public boolean isNewActPeople;
}
