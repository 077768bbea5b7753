/*
 * Callback that receives the RenderModel once a share view has been built.
 */
package com.jalsalia.hhcws.share.interfaces;

import com.jalsalia.hhcws.share.model.RenderModel;

public interface BuileShareViewListener {
    void buildFinish(RenderModel renderModel);
}
