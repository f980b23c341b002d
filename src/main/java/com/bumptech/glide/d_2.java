package com.bumptech.glide;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import alvirix.weather.forecast.storm.radar.shared.models.AqiData;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWarningList;
import config.AppFlags;

/** The app's own helpers that R8 placed under this name: the main fragment manager, the test label, the warnings dialog. */
public final class d_2 {
    /** MainActivity's fragment manager, or null. */
    public static FragmentManager t() {
        MainActivity activity = MainActivity.activityRef.get();
        // With no live MainActivity this is null, and F then shows nothing.
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    /** The suffix that marks a test build. */
    public static String p() {
        // Empty in a normal build, so callers can append it without a check.
        return AppFlags.isRemoteConfigAssistEnabled ? " (test)" : "";
    }

    /** Shows the weather-warnings dialog for a place. */
    public static void F(AddressEntity address, WeatherEntity weather, AqiData aqiData, FragmentManager fragmentManager) {
        // Showing after the state is saved would throw IllegalStateException, so the dialog is
        // skipped instead.
        if (fragmentManager == null || fragmentManager.isStateSaved()) return;
        SmartDialogWarningList dialog = new SmartDialogWarningList();
        Bundle args = new Bundle();
        args.putParcelable("address", address);
        args.putParcelable("weatherEntity", weather);
        args.putParcelable("aqiData", aqiData);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "SmartDialogWarningList");
    }
}
