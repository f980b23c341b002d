/*
 * Routes a click or callback to one of many screens, depending on the integer chosen at
 * construction. Most indices cast the target to a specific fragment or dialog and either navigate
 * back or dismiss it, ignoring the clicked View. Index 17 instead receives Play Core's
 * AppUpdateInfo and decides whether to start an in-app update check. Index 18 forwards the View to
 * another Function1, and index 20 retries a network-dependent screen only when a connection is
 * present. Every path returns Unit.INSTANCE.
 */
package app.customize;

import alvirix.module.common.utils.ConnectionState;
import alvirix.module.common.utils.DeviceUtils;
import alvirix.module.common.utils.InAppUpdateController;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogAqiHighlight;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogUvHighlight;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWarningList;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWeatherHighlight;
import alvirix.weather.forecast.storm.radar.view_presenter.hourly_info.HourlyInfoNewFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.moon_phase.MoonPhaseCalendarFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsSmartDialogFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.NetworkUnavailableFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.TutorialFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UvDetailsFragment;

import android.app.Dialog;
import android.view.View;

import config.FeatureFlags;
import config.AppFlags;
import config.PreferenceStore;
import app.dailyinfo.PinShortcutDialog;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.update.UpdateCheckHolder;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import java.util.Calendar;


// Shared callback class; caseIndex selects which action runs on the target.
public final class ViewActionHandler implements Function1 {
    /**
     * Picks the branch in invoke; the target passed with it must be of the type that branch casts
     * to, or invoke throws ClassCastException.
     */
    public final int caseIndex;
    /**
     * The screen, dialog or callback acted on; its expected type depends on caseIndex.
     */
    public final Object target;

    public ViewActionHandler(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // Indices 10 and 11, and any value not listed, reach default and do nothing.
        switch (caseIndex) {
            case 0: {
                CustomizeFragment customizeFragment = (CustomizeFragment) this.target;
                View view = (View) arg;
                customizeFragment.navigateBack();
                return Unit.INSTANCE;
            }
            case 1: {
                PinShortcutDialog dialog = (PinShortcutDialog) this.target;
                View view = (View) arg;
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 2: {
                DailyInfoFragment dailyInfoFragment = (DailyInfoFragment) this.target;
                View view = (View) arg;
                dailyInfoFragment.navigateBack();
                return Unit.INSTANCE;
            }
            case 3: {
                PinShortcutDialog dialog = (PinShortcutDialog) this.target;
                View view = (View) arg;
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 4: {
                SmartDialogAqiHighlight smartDialogAqiHighlight = (SmartDialogAqiHighlight) this.target;
                View view = (View) arg;
                // dismissAllowingStateLoss lets the dialog close even after the host's state was
                // saved, where plain dismiss would throw IllegalStateException.
                smartDialogAqiHighlight.dismissAllowingStateLoss();
                return Unit.INSTANCE;
            }
            case 5: {
                SmartDialogUvHighlight smartDialogUvHighlight = (SmartDialogUvHighlight) this.target;
                View view = (View) arg;
                smartDialogUvHighlight.dismissAllowingStateLoss();
                return Unit.INSTANCE;
            }
            case 6: {
                SmartDialogWarningList smartDialogWarningList = (SmartDialogWarningList) this.target;
                View view = (View) arg;
                smartDialogWarningList.dismissAllowingStateLoss();
                return Unit.INSTANCE;
            }
            case 7: {
                SmartDialogWeatherHighlight smartDialogWeatherHighlight = (SmartDialogWeatherHighlight) this.target;
                View view = (View) arg;
                smartDialogWeatherHighlight.dismissAllowingStateLoss();
                return Unit.INSTANCE;
            }
            case 8: {
                PinShortcutDialog dialog = (PinShortcutDialog) this.target;
                View view = (View) arg;
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 9: {
                // Cases 9 and 19 accept any android.app.Dialog, not only a PinShortcutDialog.
                Dialog dialog = (Dialog) this.target;
                View view = (View) arg;
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 12: {
                PinShortcutDialog dialog = (PinShortcutDialog) this.target;
                View view = (View) arg;
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 13: {
                HourlyInfoNewFragment hourlyInfoNewFragment = (HourlyInfoNewFragment) this.target;
                View view = (View) arg;
                hourlyInfoNewFragment.navigateBack();
                return Unit.INSTANCE;
            }
            case 14: {
                MoonPhaseCalendarFragment moonPhaseCalendarFragment = (MoonPhaseCalendarFragment) this.target;
                View view = (View) arg;
                moonPhaseCalendarFragment.navigateBack();
                return Unit.INSTANCE;
            }
            case 15: {
                PinShortcutDialog dialog = (PinShortcutDialog) this.target;
                View view = (View) arg;
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 16: {
                NotificationSettingsSmartDialogFragment notificationSettingsSmartDialogFragment = (NotificationSettingsSmartDialogFragment) this.target;
                View view = (View) arg;
                notificationSettingsSmartDialogFragment.navigateBack();
                return Unit.INSTANCE;
            }
            case 17: {
                UpdateCheckHolder updateCheckHolder = (UpdateCheckHolder) this.target;
                AppUpdateInfo info = (AppUpdateInfo) arg;
                // 2 is UpdateAvailability.UPDATE_AVAILABLE in Play Core; for any other
                // availability nothing happens and Unit is returned.
                if (info.updateAvailability() == 2) {
                    info.availableVersionCode();
                    Integer stalenessDays = info.clientVersionStalenessDays();
                    // A missing staleness value becomes -1, which fails the threshold test below
                    // unless the threshold is set below -1.
                    int staleDays = stalenessDays != null ? stalenessDays.intValue() : -1;
                    InAppUpdateController inAppUpdateController = (InAppUpdateController) updateCheckHolder.controller;
                    // If the remote minimum version exceeds this app's versionCode, the check
                    // starts at once with flowStep 1, skipping the day and staleness limits
                    // entirely.
                    if (FeatureFlags.getInt("COMM_IN_APP_UPDATE_MINIMUM_APP_VERSION") > updateCheckHolder.versionCode) {
                        inAppUpdateController.flowStep = 1;
                        inAppUpdateController.checkForUpdate();
                    } else {
                        // Re-prompt only after the configured number of days and when the update is stale enough
                        int dayOfYear = Calendar.getInstance().get(6);
                        // Example: last prompt day 40, today 45, re-prompt setting 3, threshold 7,
                        // staleDays 9 gives |40 - 45| = 5 > max(3, 1) = 3 and 9 > 7, so the prompt
                        // runs and 45 is stored. With today 42 the gap is 2 and nothing happens. A
                        // setting of 0 still needs a gap above 1. Across a new year, last 360 and
                        // today 5 give a gap of 355, which passes.
                        if (Math.abs(PreferenceStore.getInt("LAST_DAYS_SHOW_UPDATE_PROMPT", null) - dayOfYear) > Math.max(FeatureFlags.getInt("COMM_IN_APP_UPDATE_NEW_VERSION_STALENESS_DAYS_RE_PROMPT"), 1) && staleDays > FeatureFlags.getInt("COMM_IN_APP_UPDATE_NEW_VERSION_STALENESS_DAYS_THRESHOLD")) {
                            // Storing today's day before the check means the next update callback
                            // measures its gap from this prompt.
                            PreferenceStore.putInt(dayOfYear, "LAST_DAYS_SHOW_UPDATE_PROMPT");
                            inAppUpdateController.flowStep = 0;
                            inAppUpdateController.checkForUpdate();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 18:
                ((Function1) this.target).invoke((View) arg);
                return Unit.INSTANCE;
            case 19: {
                Dialog dialog = (Dialog) this.target;
                View view = (View) arg;
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 20: {
                NetworkUnavailableFragment networkUnavailableFragment = (NetworkUnavailableFragment) this.target;
                View view = (View) arg;
                // Shows the toast when the device reports no network or the app-wide connection
                // state is DISCONNECTED; retry runs only when both indicate a connection.
                if (!DeviceUtils.isNetworkConnected() || AppFlags.connectionState == ConnectionState.DISCONNECTED) {
                    DeviceUtils.showToast(networkUnavailableFragment.getContext(), networkUnavailableFragment.getString(R.string.error_no_internet_connection));
                    return Unit.INSTANCE;
                }
                networkUnavailableFragment.retry();
                return Unit.INSTANCE;
            }
            case 21: {
                TutorialFragment tutorialFragment = (TutorialFragment) this.target;
                View view = (View) arg;
                tutorialFragment.navigateBack();
                return Unit.INSTANCE;
            }
            case 22: {
                UvDetailsFragment uvDetailsFragment = (UvDetailsFragment) this.target;
                View view = (View) arg;
                uvDetailsFragment.navigateBack();
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
