package alvirix.module.gpdr;

import accessibility.CommandArguments;
import accessibility.ViewCommand;

import activityresult.ResultCallback;

import app.nativeads.AdLoader;

import alvirix.module.common.advertisements.AdvertsRequestStatus;
import alvirix.module.common.advertisements.native_ad.NativeTemplateView;
import alvirix.module.common.utils.AppUpdateResultHandler;
import alvirix.module.common.utils.SuccessDispatcher;
import alvirix.module.common.utils.InAppUpdateController;
import alvirix.module.common.utils.ViewUtils;

import android.content.ClipData;
import android.content.IntentSender;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.g0_2;
import androidx.core.view.g_2;
import androidx.core.view.h_2;
import androidx.core.view.i_2;

import app.init.StringIds;

import collections.ListUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.debug.internal.DebugAppCheckProvider;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import config.AppFlags;

import contentimpl.ContentInfoSource;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import logging.StringFormatter;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal._UtilJvmKt;

public final class CallbackDispatcher implements ConsentInformation.OnConsentInfoUpdateFailureListener, SynchronizationGuard.CriticalSection, ViewCommand, CanvasCompat.CanvasOperation, SuccessContinuation, Deferred.DeferredHandler, Continuation, Transformer, ObjectConstructor, NativeAd.OnNativeAdLoadedListener, EventListener.Factory, ResultCallback, IAxisValueFormatter {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    public boolean onCommitContent(contentinfo.ContentInfoWrapper content, int flags, Bundle bundle) {
        AppCompatEditText appCompatEditText = (AppCompatEditText) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoSource) content.source).requestPermission();
            } catch (Exception e) {
                return false;
            }
            Parcelable inputContentInfo = (Parcelable) ((ContentInfoSource) content.source).unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ContentInfoSource contentSource = (ContentInfoSource) content.source;
        ClipData clipData = new ClipData(contentSource.getDescription(), new ClipData.Item(contentSource.getContentUri()));
        h_2 builder;
        if (sdkInt >= 31) {
            builder = new g_2(clipData, 2);
        } else {
            i_2 legacyBuilder = new i_2();
            builder = legacyBuilder;
            legacyBuilder.b = clipData;
            legacyBuilder.c = 2;
        }
        builder.a(contentSource.getLinkUri());
        builder.setExtras(bundle);
        return g0_2.k(appCompatEditText, builder.build()) == null;
    }

    @Override
    public Object apply(Object obj) {
        return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) obj);
    }

    @Override
    public Object construct() {
        switch (this.kind) {
            case 23:
                return ConstructorConstructor.s((Constructor) this.target);
            default:
                return ConstructorConstructor.e((Class) this.target);
        }
    }

    @Override
    public EventListener create(Call call) {
        return _UtilJvmKt.b((EventListener) this.target, call);
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 1:
                return ((EventStore) this.target).cleanUp();
            case 2:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 3:
                return Uploader.c((Uploader) this.target);
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axisBase) {
        Double d = (Double) ListUtils.getOrNull((int) value, (List) this.target);
        if (d == null) {
            return "";
        }
        double dDoubleValue = d.doubleValue() % 360;
        return 22.5d <= dDoubleValue && dDoubleValue <= 67.5d ? "↗" : 67.5d <= dDoubleValue && dDoubleValue <= 112.5d ? "→" : 112.5d <= dDoubleValue && dDoubleValue <= 157.5d ? "↘" : 157.5d <= dDoubleValue && dDoubleValue <= 202.5d ? "↓" : 202.5d <= dDoubleValue && dDoubleValue <= 247.5d ? "↙" : 247.5d <= dDoubleValue && dDoubleValue <= 292.5d ? "←" : 292.5d <= dDoubleValue && dDoubleValue <= 337.5d ? "↖" : "↑";
    }

    @Override
    public void handle(Provider provider) {
        switch (this.kind) {
            case 10:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                break;
            case 11:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                break;
            case 16:
                AndroidAppCheckTokenProvider.b((AndroidAppCheckTokenProvider) this.target, provider);
                break;
            case 17:
                AndroidAuthTokenProvider.d((AndroidAuthTokenProvider) this.target, provider);
                break;
            default:
                FirebaseAppCheckTokenProvider.a((FirebaseAppCheckTokenProvider) this.target, provider);
                break;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        alvirix.module.common.views.CommActivity activityHost = (alvirix.module.common.views.CommActivity) this.target;
        if (((ActivityResult) obj).getResultCode() != -1) {
            InAppUpdateController inAppUpdateController = activityHost.updateController;
            if (inAppUpdateController != null && inAppUpdateController.flowStep == 1) {
                String string = activityHost.getString(StringIds.in_app_please_update_to_continue_using_app);
                if (string.length() != 0) {
                    try {
                        Toast makeText = Toast.makeText(activityHost, string, 0);
                        makeText.setGravity(17, 0, (int) 230.0f);
                        makeText.show();
                    } catch (Exception e) {
                        StringFormatter.reportError(" fatal ", e);
                    }
                }
                InAppUpdateController inAppUpdateController2 = activityHost.updateController;
                if (inAppUpdateController2 != null) {
                    try {
                        // lets the compiler accept the catch below
                        if (false) {
                            throw (IntentSender.SendIntentException) null;
                        }
                        AppUpdateManager appUpdateManager = inAppUpdateController2.appUpdateManager;
                        if (appUpdateManager != null) {
                            Task appUpdateInfo = appUpdateManager.getAppUpdateInfo();
                            if (appUpdateInfo != null) {
                                AppUpdateResultHandler resultHandler = new AppUpdateResultHandler(inAppUpdateController2, 0);
                                appUpdateInfo.addOnSuccessListener(new SuccessDispatcher(resultHandler, 1));
                            }
                        }
                    } catch (IntentSender.SendIntentException e4) {
                        e4.getMessage();
                    }
                }
            }
        } else {
            ViewUtils.logCallerInfo("InAppUpdateManager Update flow completed!");
        }
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        ConsentManager consentManager = (ConsentManager) this.target;
        ViewUtils.logCallerInfo(formError.getErrorCode() + ": " + formError.getMessage());
        consentManager.complete(false);
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdLoader adLoader = (AdLoader) this.target;
        adLoader.pendingRequest = null;
        adLoader.requestStatus = AdvertsRequestStatus.RESPONSE_OK;
        adLoader.loadTime = System.currentTimeMillis();
        boolean initialized = AppFlags.initialized;
        if (AppFlags.loggingEnabled) {
            com.google.android.gms.measurement.internal.a_2.o(adLoader.getLogTag(), " \ud83d\udfe2: REQUEST SUCCESS");
        }
        ViewUtils.getLogConfig().logLoadAdEvent(4, 3, adLoader.adTag, null);
        if (adLoader.placementKey.length() > 0) {
            ViewUtils.getLogConfig().logLoadAdEventWithName(adLoader.placementKey, 4, 3, adLoader.adTag, null);
        }
        nativeAd.setOnPaidEventListener(new BaseWidget(8, nativeAd, adLoader));
        adLoader.nativeAd = nativeAd;
        kotlin.jvm.functions.Function1 viewCallback = adLoader.onResult;
        if (viewCallback != null) {
            viewCallback.invoke(Boolean.TRUE);
        }
        adLoader.onResult = null;
        NativeTemplateView nativeTemplateView = (NativeTemplateView) adLoader.adViewRef.get();
        if (nativeTemplateView != null) {
            AdLoader.showInto(adLoader, nativeTemplateView, (View) adLoader.contentViewRef.get(), null, false, null, 60);
        }
    }

    @Override
    public boolean perform(View view, CommandArguments arguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view);
    }

    @Override
    public void run(Canvas canvas) {
        switch (this.kind) {
            case 6:
                MaskableFrameLayout.b((MaskableFrameLayout) this.target, canvas);
                break;
            default:
                NavigationView.a((NavigationView) this.target, canvas);
                break;
        }
    }

    @Override
    public Task then(Object obj) {
        switch (this.kind) {
            case 8:
                return DebugAppCheckProvider.a((DebugAppCheckProvider) this.target, (String) obj);
            case 9:
                return DefaultFirebaseAppCheck.c((DefaultFirebaseAppCheck) this.target, (AppCheckToken) obj);
            default:
                return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) obj);
        }
    }

    @Override
    public Object then(Task task) {
        switch (this.kind) {
            case 12:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
            case 13:
                return Utils.a((CountDownLatch) this.target, task);
            case 14:
                return CrashlyticsWorker.d((Runnable) this.target, task);
            case 15:
                return CrashlyticsWorker.e((SuccessContinuation) this.target, task);
            case 19:
                return Transaction.a((Transaction) this.target, task);
            default:
                return FirebaseRemoteConfig.e((Task) this.target, task);
        }
    }
}
