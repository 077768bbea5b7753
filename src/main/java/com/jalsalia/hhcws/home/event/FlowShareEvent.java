/*
 * Plain holder for one NewShareChannel, set directly through its public field.
 */
package com.jalsalia.hhcws.home.event;

import com.jalsalia.hhcws.share.model.NewShareChannel;

public class FlowShareEvent {
    public NewShareChannel flowShareChannel;
}
