/*
 * Receives the version-update info from the startup response via StartupPresenter.
 */
package com.jalsalia.hhcws.startup.view;

import com.jalsalia.hhcws.startup.model.VersionUpdateInfo;

public interface IVersionView {
    void updateVersion(VersionUpdateInfo versionUpdateInfo);
}
