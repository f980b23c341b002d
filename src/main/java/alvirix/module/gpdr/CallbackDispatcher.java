/*
 * One callback object serving three unrelated interfaces; target is cast to whatever the called
 * method expects, so it must be a List of Double for axis labels, a ConsentManager for consent
 * failures, or a NativeAdLoader for native ad loads, and a mismatch throws ClassCastException. The
 * native-ad path records the result on the loader, hands the ad to any waiting callback and passes
 * it to showInto$default when the loader still holds a view.
 */
package alvirix.module.gpdr;

import app.nativeads.NativeAdLoader;

import alvirix.module.common.advertisements.AdvertsRequestStatus;
import alvirix.module.common.advertisements.native_ad.NativeTemplateView;
import alvirix.module.common.utils.ViewUtils;

import android.view.View;

import collections.ListUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import config.AppFlags;

import java.util.List;

public final class CallbackDispatcher implements ConsentInformation.OnConsentInfoUpdateFailureListener, NativeAd.OnNativeAdLoadedListener, IAxisValueFormatter {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axisBase) {
        // The axis value is truncated to an index into the list; a null entry gives an empty
        // label.
        Double d = (Double) ListUtils.getOrNull((int) value, (List) this.target);
        if (d == null) {
            return "";
        }
        // Reduces to one turn, then maps 45-degree sectors centred on each arrow, checked in order
        // so a boundary such as 67.5 gets the earlier arrow; e.g. 405 gives 45 and ↗. Java's
        // remainder keeps the sign, so negative values fall through to ↑.
        double dDoubleValue = d.doubleValue() % 360;
        return 22.5d <= dDoubleValue && dDoubleValue <= 67.5d ? "↗" : 67.5d <= dDoubleValue && dDoubleValue <= 112.5d ? "→" : 112.5d <= dDoubleValue && dDoubleValue <= 157.5d ? "↘" : 157.5d <= dDoubleValue && dDoubleValue <= 202.5d ? "↓" : 202.5d <= dDoubleValue && dDoubleValue <= 247.5d ? "↙" : 247.5d <= dDoubleValue && dDoubleValue <= 292.5d ? "←" : 292.5d <= dDoubleValue && dDoubleValue <= 337.5d ? "↖" : "↑";
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        ConsentManager consentManager = (ConsentManager) this.target;
        ViewUtils.logCallerInfo(formError.getErrorCode() + ": " + formError.getMessage());
        consentManager.complete(false);
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdLoader adLoader = (NativeAdLoader) this.target;
        adLoader.status = AdvertsRequestStatus.RESPONSE_OK;
        adLoader.adLoadedMillis = System.currentTimeMillis();
        boolean initialized = AppFlags.initialized;
        if (AppFlags.isLoggingEnabled) {
            com.google.android.gms.measurement.internal.a_2.o(adLoader.getAdName(), " \ud83d\udfe2: REQUEST SUCCESS");
        }
        ViewUtils.getLogConfig().logLoadAdEvent(4, 3, adLoader.requestTime, null);
        // The per-placement event is only sent when a placement key is set.
        if (adLoader.placementKey.length() > 0) {
            ViewUtils.getLogConfig().logLoadAdEventWithName(adLoader.placementKey, 4, 3, adLoader.requestTime, null);
        }
        nativeAd.setOnPaidEventListener(adValue -> ads.AdTracker.INSTANCE.reportRevenue(ads.AdTracker.INSTANCE.snapshot(), adValue.getValueMicros(),
                String.valueOf(nativeAd.getResponseInfo() == null ? null : nativeAd.getResponseInfo().getMediationAdapterClassName()), "native", adLoader.placementKey));
        adLoader.nativeAd = nativeAd;
        // The result callback fires at most once per assignment and is cleared so a later load
        // does not notify it again.
        kotlin.jvm.functions.Function1 viewCallback = adLoader.onResult;
        if (viewCallback != null) {
            viewCallback.invoke(Boolean.TRUE);
        }
        adLoader.onResult = null;
        NativeTemplateView nativeTemplateView = (NativeTemplateView) adLoader.adViewRef.get();
        if (nativeTemplateView != null) {
            NativeAdLoader.showInto$default(adLoader, nativeTemplateView, (View) adLoader.contentViewRef.get(), null, false, null, 60);
        }
    }
}
