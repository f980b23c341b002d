package alvirix.module.common.utils;

import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment;

import android.view.View;

import androidx.lifecycle.x_2;
import androidx.lifecycle.y;

import collections.ArrayUtils;
import config.AppFlags;
import coroutines.CoroutineLauncher;
import strings.StringAppender;

import java.util.Iterator;

public abstract class ViewUtils {
    public static final String capitaliseEachWord(String str) {
        transforms.ViewActionHandler transform = null;
        StringExtensionsKt$capitaliseEachWord$1 words = new StringExtensionsKt$capitaliseEachWord$1(str, null);
        transforms.ViewActionHandler handler = new transforms.ViewActionHandler(5);
        // default-argument mask as compiled
        if ((30 & 32) == 0) {
            transform = handler;
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append((CharSequence) "");
        int counter = 0;
        for (Iterator it = com.bumptech.glide.d_2.E(words); it.hasNext(); ) {
            Object item = it.next();
            counter++;
            if (counter > 1) {
                buffer.append((CharSequence) " ");
            }
            StringAppender.appendElement(buffer, item, transform);
        }
        buffer.append((CharSequence) "");
        return buffer.toString();
    }

    public static final void launchWhenResumed(x_2 owner, kotlin.jvm.functions.Function2 block) {
        y.f(owner).d(new LifecycleExtenstionsKt$launchWhenResumed$1(block, null));
    }

    public static final void launchWhenStarted(x_2 owner, kotlin.jvm.functions.Function2 block) {
        y.f(owner).g(new LifecycleExtenstionsKt$launchWhenStarted$1(block, null));
    }

    public static void logCallerInfo(String str) {
        boolean initialized = AppFlags.initialized;
        if (AppFlags.loggingEnabled) {
            String name = Thread.currentThread().getStackTrace()[5].getClassName();
            String simpleName = name.substring(kotlin.text.l_2.b0(6, name, ".") + 1);
            if (kotlin.text.l_2.S(simpleName, "$")) {
                simpleName = (String) kotlin.text.l_2.i0(simpleName, new String[]{"$"}).get(0);
            }
            if (simpleName.endsWith("Kt")) {
                kotlin.text.l_2.T(simpleName);
            }
            StackTraceElement stackTraceElement = (StackTraceElement) ArrayUtils.getOrNull(Thread.currentThread().getStackTrace(), 6);
            if (stackTraceElement != null) {
                stackTraceElement.getMethodName();
            }
            Thread.currentThread().getStackTrace()[5].getMethodName();
            Thread.currentThread().getStackTrace()[5].getLineNumber();
            System.out.getClass();
        }
    }

    public static AnalyticsTracker getLogConfig() {
        if (AnalyticsTracker.instance == null) {
            AnalyticsTracker analyticsTracker = new AnalyticsTracker();
            analyticsTracker.analyticsEnabled = true;
            analyticsTracker.adsAnalyticsEnabled = true;
            analyticsTracker.bannerAnalyticsEnabled = true;
            analyticsTracker.interAnalyticsEnabled = true;
            analyticsTracker.videoAnalyticsEnabled = true;
            analyticsTracker.nativeAnalyticsEnabled = true;
            analyticsTracker.openAppAdsAnalyticsEnabled = true;
            analyticsTracker.iapAnalyticsEnabled = true;
            analyticsTracker.openAppAnalyticsEnabled = true;
            analyticsTracker.clickButtonAnalyticsEnabled = true;
            analyticsTracker.paidAdImpressionAnalyticsEnabled = true;
            analyticsTracker.screenViewAnalyticsEnabled = true;
            analyticsTracker.rateMeAnalyticsEnabled = true;
            analyticsTracker.userPropertiesEnabled = true;
            analyticsTracker.openAppWhere = "";
            AnalyticsTracker.instance = analyticsTracker;
        }
        return AnalyticsTracker.instance;
    }

    public static final void setThrottledClickListener(View view, String str, String str2, int delayMillis, kotlin.jvm.functions.Function1 viewCallback) {
        callbacks.ViewActionHandler viewActionHandler = new callbacks.ViewActionHandler(viewCallback, 18);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new DebouncedClickListener(delayMillis, viewActionHandler, view, str2, str, null));
    }

    public static void setClickListener$default(int mask, kotlin.jvm.functions.Function1 viewCallback, View view, String str, String str2, String str3) {
        if ((mask & 1) != 0) {
            str = null;
        }
        if ((mask & 2) != 0) {
            str2 = null;
        }
        if ((mask & 4) != 0) {
            str3 = null;
        }
        if (view == null) {
            return;
        }
        view.setOnClickListener(new DebouncedClickListener(300, viewCallback, view, str3, str, str2));
    }

    public static void setClickListener(View view, String str, String str2, kotlin.jvm.functions.Function1 viewCallback) {
        setThrottledClickListener(view, str, str2, 300, viewCallback);
    }

    public static final void repeatOnceWhenResumed(x_2 owner, kotlin.jvm.functions.Function2 block) {
        CoroutineLauncher.launch(y.f(owner), null, null, new LifecycleExtenstionsKt$repeatOnceWhenResumed$1(owner, block, null), 3);
    }

    public static final void repeatOnceWhenStarted(BaseSwipeFragment baseSwipeFragment, kotlin.jvm.functions.Function2 block) {
        CoroutineLauncher.launch(y.f(baseSwipeFragment), null, null, new LifecycleExtenstionsKt$repeatOnceWhenStarted$1(baseSwipeFragment, block, null), 3);
    }
}
