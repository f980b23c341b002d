package alvirix.weather.forecast.storm.radar.view_presenter;

import coroutines.AppCoroutines;
import coroutines.CoroutineLauncher;

import androidx.lifecycle.y;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import dispatch.CoroutineContexts;
import dispatch.JobHandle;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SubscriptionQueryListener implements PurchasesResponseListener {
    public final MainActivity activity;

    public SubscriptionQueryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        boolean z = billingResult.getResponseCode() == 0;
        MainActivity mainActivity = this.activity;
        if (z) {
            androidx.lifecycle.s_2 scope = y.f(mainActivity);
            JobHandle scheduler = AppCoroutines.scheduler;
            CoroutineLauncher.launch(scope, CoroutineContexts.io, null, new MainActivity$checkSubscription$2$onBillingSetupFinished$1$1(list, mainActivity, null), 2);
            return;
        }
        WeakReference reference = MainActivity.activityRef;
        mainActivity.onBillingUnavailable();
    }
}
