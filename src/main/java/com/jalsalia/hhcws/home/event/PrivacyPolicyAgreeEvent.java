/*
 * Fieldless class; an instance carries no data beyond its type.
 */
package com.jalsalia.hhcws.home.event;

public class PrivacyPolicyAgreeEvent {
    public PrivacyPolicyAgreeEvent() {
    }
}
