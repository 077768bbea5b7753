/*
 * Single-field holder exposing a NewShareChannel through its public shareChannel field.
 */
package com.jalsalia.hhcws.home.event;

import com.jalsalia.hhcws.share.model.NewShareChannel;

public class NewFlowBrandShareEvent {
    public NewShareChannel shareChannel;
}
