/*
 * Play Core install-state listener that passes completion to its InAppUpdateController: when
 * installStatus equals 11, it shows the controller's install-complete snackbar. For status 2 it
 * reads the download progress values without using them.
 */
package alvirix.module.common.utils;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final InAppUpdateController controller;

    public InstallStateListener(InAppUpdateController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStateUpdate(InstallState installState) {
        if (installState.installStatus() == 2 ) {
            installState.bytesDownloaded();
            installState.totalBytesToDownload();
            InAppUpdateController controller = this.controller;
            controller.getClass();
        }
        if (installState.installStatus() == 11) {
            this.controller.showInstallCompleteSnackbar();
        }
    }
}
