/*
 * Event subclass carrying one ImageSize value in its public imageSize field.
 */
package com.jalsalia.hhcws.home.event;

import com.synerel.sdk.eventbus.Event;
import com.jalsalia.hhcws.widget.BrandImage.ImageSize;

public class ResizeBannerLayoutEvent extends Event {
    public ImageSize imageSize;
}
