/*
 * Click action whose kind decides how payload, target and host are read. Kinds 0 to 2 close a
 * highlight or warning dialog and open a detail screen for the address. Kind 3 clears a shared
 * pending flag and loads a URL in the radar web view. Any other kind flips a boolean remote config
 * key and rewrites a TextView label. The argument passed to invoke is only cast to View.
 */
package app.actions2;

import alvirix.weather.forecast.storm.radar.shared.models.AqiData;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogAqiHighlight;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogUvHighlight;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWarningList;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.RadarFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import config.AppFlags;
import config.PreferenceStore;
import config.FeatureFlags;

import java.io.Serializable;

public final class HighlightActionHandler implements kotlin.jvm.functions.Function1 {

    /**
     * Kind fixes the roles of the other fields: for 0 they are the AQI dialog, the address and
     * AqiData; for 1 and 2 the UV or warning dialog, the address and a WeatherEntity; for 3 a
     * boolean array, a RadarFragment and a URL; otherwise a config key, a TextView and a
     * description.
     */
    public final int kind;
    public final Serializable payload;
    public final Object target;
    public final Object host;

    public HighlightActionHandler(int kind, Serializable payload, Object target, Object host) {
        this.kind = kind;
        this.target = target;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object target) {
        switch (this.kind) {
            case 0: {
                SmartDialogAqiHighlight smartDialogAqiHighlight = (SmartDialogAqiHighlight) this.target;
                AddressEntity addressEntity = (AddressEntity) this.host;
                AqiData data = (AqiData) this.payload;
                View view = (View) target;
                // When isDismissing reports true, the tap does nothing, so the AQI screen is not
                // opened again while the dialog is closing.
                if (!smartDialogAqiHighlight.isDismissing()) {
                    smartDialogAqiHighlight.dismissAllowingStateLoss();
                    WeatherUtils2.openAqiQuick(addressEntity, data);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                SmartDialogUvHighlight smartDialogUvHighlight = (SmartDialogUvHighlight) this.target;
                AddressEntity addressEntity = (AddressEntity) this.host;
                WeatherEntity weatherEntity = (WeatherEntity) this.payload;
                View view = (View) target;
                if (!smartDialogUvHighlight.isDismissing()) {
                    smartDialogUvHighlight.dismissAllowingStateLoss();
                    WeatherUtils2.openUvDetailsQuick(addressEntity, weatherEntity);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                SmartDialogWarningList smartDialogWarningList = (SmartDialogWarningList) this.target;
                AddressEntity addressEntity = (AddressEntity) this.host;
                WeatherEntity weatherEntity = (WeatherEntity) this.payload;
                View view = (View) target;
                // Unlike kinds 0 and 1, this branch dismisses unconditionally and then opens the
                // UV detail screen with the WeatherEntity.
                smartDialogWarningList.dismissAllowingStateLoss();
                WeatherUtils2.openUvDetailsQuick(addressEntity, weatherEntity);
                break;
            }
            case 3: {
                // The one-element array is shared by reference, so any other holder of it sees the
                // false; it is cleared before the page load starts.
                boolean[] pending = (boolean[]) this.target;
                RadarFragment radarFragment = (RadarFragment) this.host;
                String url = (String) this.payload;
                View view = (View) target;
                pending[0] = false;
                radarFragment.webView.loadUrl(url);
                break;
            }
            default: {
                String configKey = (String) this.target;
                TextView textView = (TextView) this.host;
                String description = (String) this.payload;
                View view = (View) target;
                boolean debugMode = AppFlags.debugMode;
                boolean currentValue;
                // With assist on, the stored preference wins and the remote value is only its
                // default; with assist off, the remote value is used directly.
                if (AppFlags.isRemoteConfigAssistEnabled) {
                    String prefKey = "RconfAssist_".concat(configKey);
                    boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean(configKey);
                    SharedPreferences sharedPreferences = PreferenceStore.prefs;
                    // PreferenceStore.prefs is created on first use from the app context as the
                    // private preferences file named after the package, and later reads reuse it.
                    if (sharedPreferences == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        Context appContext = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                        }
                        sharedPreferences = PreferenceStore.prefs;
                    }
                    currentValue = sharedPreferences.getBoolean(prefKey, remoteValue);
                } else {
                    currentValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean(configKey);
                }
                // Example: for key X with the preference RconfAssist_X set to true, currentValue
                // is true and newValue is false.
                boolean newValue = !currentValue;
                // Store the flipped value as a local override of the remote config
                if (AppFlags.isRemoteConfigAssistEnabled) {
                    // With assist off, nothing is written and only the label below is refreshed.
                    String prefKey = "RconfAssist_".concat(configKey);
                    SharedPreferences sharedPreferences = PreferenceStore.prefs;
                    if (sharedPreferences == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        Context appContext = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                        }
                        sharedPreferences = PreferenceStore.prefs;
                    }
                    com.google.android.gms.measurement.internal.a_2.l(sharedPreferences, prefKey, newValue);
                }
                // The label is built from what FeatureFlags.readOverride returns for the key, not
                // from newValue: for key X, a true reading and description D give "X -> ✅", a
                // newline, then " - D".
                StringBuilder sb = new StringBuilder();
                sb.append(configKey);
                sb.append(" -> ");
                sb.append(FeatureFlags.readOverride(configKey, null) ? "✅" : "❌");
                sb.append("\n - ");
                sb.append(description);
                textView.setText(sb.toString());
                break;
            }
        }
        // Kinds 2 and 3 and the toggle branch break out of the switch and return Unit here.
        return kotlin.Unit.INSTANCE;
    }
}
