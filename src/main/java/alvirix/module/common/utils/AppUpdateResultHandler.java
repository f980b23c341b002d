/*
 * Receives an AppUpdateInfo from a successful Play Core task and acts on it for its
 * InAppUpdateController, first confirming through the controller's weak activity reference that
 * the activity is alive and not finishing. Type 0 starts the update flow without checking
 * availability. Type 1 starts it only when updateAvailability equals 2 and the controller's
 * flowStep type is allowed. Any other type shows the install-complete snackbar when installStatus
 * equals 11. SuccessDispatcher attaches it to tasks, and every branch returns Unit.INSTANCE for
 * the Function1 contract.
 */
package alvirix.module.common.utils;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import java.lang.ref.Reference;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import alvirix.module.common.views.CommActivity;

/**
 * Handles an AppUpdateInfo result of the in-app update flow; callbackType selects
 * whether to start the update flow or to react to a finished download.
 */
public final class AppUpdateResultHandler implements Function1 {
        /**
         * Picks the branch in invoke. InAppUpdateController creates type 1 in checkForUpdate and
         * type 2 in onResume.
         */
        public final int callbackType;
        public final InAppUpdateController controller;

        public AppUpdateResultHandler(InAppUpdateController controller, int callbackType) {
            this.callbackType = callbackType;
            this.controller = controller;
        }

        @Override
        public final Object invoke(Object o) {
            switch (callbackType) {
                case 0: {
                    InAppUpdateController controller = this.controller;
                    AppUpdateInfo update = (AppUpdateInfo) o;
                    // The activity comes from a weak reference and may already be collected;
                    // nothing starts for a missing or finishing activity.
                    CommActivity activity = (CommActivity) controller.activityRef.get();
                    if (activity != null && !activity.isFinishingOrDestroyed()) {
                        // The launcher stored as host receives the result of the flow, which is
                        // built with AppUpdateOptions for update type 1.
                        controller.appUpdateManager.startUpdateFlowForResult(update, controller.host,
                                AppUpdateOptions.newBuilder(1).build());
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    final InAppUpdateController controller = this.controller;
                    final AppUpdateInfo updateAppInfo = (AppUpdateInfo) o;
                    final Reference activityRef = controller.activityRef;
                    CommActivity activity = (CommActivity) activityRef.get();
                    if (activity != null && !activity.isFinishingOrDestroyed()) {
                        // flowStep also serves as the update type passed to isUpdateTypeAllowed,
                        // so with its default of 0, type 0 is the one checked.
                        if (updateAppInfo.updateAvailability() == 2
                                && updateAppInfo.isUpdateTypeAllowed(controller.flowStep)) {
                            // The activity is read again just before the flow starts, repeating
                            // the liveness check.
                            CommActivity activity2 = (CommActivity) activityRef.get();
                            if (activity2 != null && !activity2.isFinishingOrDestroyed()) {
                                try {
                                    // keeps the catch clause below valid for the compiler
                                    if (false) {
                                        throw (IntentSender.SendIntentException) null;
                                    }
                                    AppUpdateManager appUpdateManager = controller.appUpdateManager;
                                    if (appUpdateManager != null) {
                                        appUpdateManager.startUpdateFlowForResult(updateAppInfo, controller.host,
                                                AppUpdateOptions.newBuilder(1).build());
                                    }
                                } catch (IntentSender.SendIntentException e) {
                                    // A SendIntentException is absorbed here: its message is read
                                    // and discarded, and invoke still returns normally.
                                    e.getMessage();
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    InAppUpdateController controller = this.controller;
                    AppUpdateInfo updateAppInfo = (AppUpdateInfo) o;
                    CommActivity activity = (CommActivity) controller.activityRef.get();
                    if (activity != null && !activity.isFinishingOrDestroyed()) {
                        if (updateAppInfo.installStatus() == 11) {
                            controller.showInstallCompleteSnackbar();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        }
    }
