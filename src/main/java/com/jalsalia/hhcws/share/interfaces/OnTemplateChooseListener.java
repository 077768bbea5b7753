/*
 * Callback that receives a TemplateModel when a share template is chosen.
 */
package com.jalsalia.hhcws.share.interfaces;

import com.jalsalia.hhcws.share.model.TemplateModel;

public interface OnTemplateChooseListener {

    public void choose(TemplateModel model);
}
