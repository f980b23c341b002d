/*
 * Runs the Play Core in-app update check for one CommActivity and follows its lifecycle. The
 * constructor creates the AppUpdateManager, starts the first update-info request at once and
 * registers itself as a lifecycle observer. checkForUpdate later attaches a handler to that same
 * task, so the result is used even if the task has already completed. On resume it requests fresh
 * info, and on destroy it unregisters the install listener that checkForUpdate registers. The
 * activity is held weakly, and each use checks that it still exists and is not finishing.
 */
package alvirix.module.common.utils;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.lang.ref.WeakReference;
import java.util.Locale;

import app.actions.ActionHandler;
import app.init.StringIds;
import app.init.ViewIds;
import moonphase.ClickDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import alvirix.module.common.views.CommActivity;

public final class InAppUpdateController implements LifecycleObserver {
    public final ActivityResultLauncher host;
    public final WeakReference activityRef;
    public final AppUpdateManager appUpdateManager;
    public final Task updateInfoTask;
    public final InstallStateListener installListener;
    /**
     * Zero by default. At 0, checkForUpdate registers the install listener and onResume looks for
     * a finished download. It is also passed as the allowed update type.
     */
    public int flowStep;

    public InAppUpdateController(CommActivity activity, ActivityResultLauncher activityResultLauncher) {
        this.host = activityResultLauncher;
        this.activityRef = new WeakReference<>(activity);
        AppUpdateManager create = AppUpdateManagerFactory.create(activity);
        this.appUpdateManager = create;
        Task appUpdateInfo = create.getAppUpdateInfo();
        this.updateInfoTask = appUpdateInfo;
        this.installListener = new InstallStateListener(this);
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Pairs with the listener registration in checkForUpdate, so the listener stops calling back
     * once the activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void onDestroy() {
        AppUpdateManager appUpdateManager = this.appUpdateManager;
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this.installListener);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private final void onResume() {
        int i = this.flowStep;
        AppUpdateManager appUpdateManager = this.appUpdateManager;
        // With flowStep 0, the fresh info goes to handler type 2, which shows the restart snackbar
        // if the download finished while the app was away. Otherwise it goes to ActionHandler with
        // code 8.
        if (i == 0) {
            if (appUpdateManager != null) {
                Task task = appUpdateManager.getAppUpdateInfo();
                task.addOnSuccessListener(new SuccessDispatcher(new AppUpdateResultHandler(this, 2), 3));
            }
        } else {
            if (appUpdateManager != null) {
                Task task2 = appUpdateManager.getAppUpdateInfo();
                task2.addOnSuccessListener(new SuccessDispatcher(new ActionHandler(8, this, appUpdateManager), 4));
            }
        }
    }

    public final void showInstallCompleteSnackbar() {
        AppUpdateManager mAppUpdateManager = this.appUpdateManager;
        if (mAppUpdateManager != null) {
            CommActivity activity = (CommActivity) this.activityRef.get();
            if (activity == null || activity.isFinishingOrDestroyed()) {
                return;
            }
            View mCoordinatorLayoutView = activity.getWindow().getDecorView().findViewById(ViewIds.content);
            if (mCoordinatorLayoutView == null) {
                return;
            }
            Snackbar snackbar = Snackbar.make(mCoordinatorLayoutView, StringIds.in_app_update_downloaded_noti, Snackbar.LENGTH_INDEFINITE);
            final AppUpdateManager appUpdateManager = mAppUpdateManager;
            // Uppercasing with Locale.ROOT keeps the label independent of the device locale's case
            // rules. The snackbar stays until acted on because it is LENGTH_INDEFINITE.
            snackbar.setAction(activity.getString(StringIds.in_app_update_restart).toUpperCase(Locale.ROOT), new ClickDispatcher(appUpdateManager, 2));
            snackbar.show();
        }
    }

    public final void checkForUpdate() {
        AppUpdateManager appUpdateManager;
        if (this.flowStep == 0 && (appUpdateManager = this.appUpdateManager) != null) {
            appUpdateManager.registerListener(this.installListener);
        }
        AppUpdateResultHandler handler = new AppUpdateResultHandler(this, 1);
        SuccessDispatcher dispatcher = new SuccessDispatcher(handler, 0);
        // Reuses the task started in the constructor rather than making a new request.
        Task task = updateInfoTask;
        task.addOnSuccessListener(dispatcher);
    }
}
