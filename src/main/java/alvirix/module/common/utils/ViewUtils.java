/*
 * Static view helpers: word capitalisation, thin wrappers over the lifecycle coroutine helpers,
 * debug caller logging, lazy creation of the shared AnalyticsTracker, and a family of overloads
 * that attach a DebouncedClickListener. Every click overload ends in either
 * setThrottledClickListener, which takes a custom delay and wraps the callback, or
 * setClickListener$default, which uses a fixed 300 ms delay, a bit mask to null out the tracking
 * strings, and the callback as given.
 */
package alvirix.module.common.utils;

import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import config.AppFlags;

public abstract class ViewUtils {
    /**
     * Splits on single spaces and upper-cases the first character of each piece. Empty pieces from
     * repeated spaces are kept, so "a  b" becomes "A  B", but split drops trailing empty pieces,
     * so "a b " becomes "A B".
     */
    public static final String capitaliseEachWord(String str) {
        StringBuilder buffer = new StringBuilder();
        buffer.append((CharSequence) "");
        int counter = 0;
        for (String item : str.split(" ")) {
            counter++;
            if (counter > 1) {
                buffer.append((CharSequence) " ");
            }
            buffer.append(item.isEmpty() ? item : Character.toUpperCase(item.charAt(0)) + item.substring(1));
        }
        buffer.append((CharSequence) "");
        return buffer.toString();
    }

    public static final void launchWhenResumed(LifecycleOwner owner, kotlin.jvm.functions.Function2 block) {
        LifecycleExtensionsKt.launchWhenResumed(owner, block);
    }

    public static final void launchWhenStarted(LifecycleOwner owner, kotlin.jvm.functions.Function2 block) {
        LifecycleExtensionsKt.launchWhenStarted(owner, block);
    }

    /**
     * Does nothing unless AppFlags.isLoggingEnabled is set.
     */
    public static void logCallerInfo(String str) {
        boolean initialized = AppFlags.initialized;
        if (AppFlags.isLoggingEnabled) {
            // Frame 5 is taken as the caller; its class name loses the package and everything from
            // the first $, e.g. "x.y.HomeActivity$1" becomes "HomeActivity".
            String name = Thread.currentThread().getStackTrace()[5].getClassName();
            String simpleName = name.substring(name.lastIndexOf(".") + 1);
            if (simpleName.contains("$")) {
                simpleName = simpleName.split("\\$")[0];
            }
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            StackTraceElement stackTraceElement = stack.length > 6 ? stack[6] : null;
            if (stackTraceElement != null) {
                stackTraceElement.getMethodName();
            }
            Thread.currentThread().getStackTrace()[5].getMethodName();
            Thread.currentThread().getStackTrace()[5].getLineNumber();
            System.out.getClass();
        }
    }

    /**
     * Creates the shared tracker on first use with every analytics switch on and an empty
     * openAppWhere, then returns that same instance on later calls. DebouncedClickListener reads
     * AnalyticsTracker.instance directly, so a tracked click relies on this having run first.
     */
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

    /**
     * The callback is wrapped in a ViewActionHandler before reaching the listener. Argument order
     * matters: str becomes the tracked value and str2 the label, with no category; a null label
     * makes the click be logged against the view instead.
     */
    public static final void setThrottledClickListener(View view, String str, String str2, int delayMillis, kotlin.jvm.functions.Function1 viewCallback) {
        app.customize.ViewActionHandler viewActionHandler = new app.customize.ViewActionHandler(viewCallback, 18);
        // A null view gets no listener.
        if (view == null) {
            return;
        }
        view.setOnClickListener(new DebouncedClickListener(delayMillis, viewActionHandler, view, str2, str, null));
    }

    /**
     * Mask bits null out arguments before use: 1 clears str (value), 2 clears str2 (category), 4
     * clears str3 (label). E.g. mask 5 keeps only the category, so the click is logged against the
     * view with value "null". The callback is passed on unwrapped.
     */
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

    public static final void repeatOnceWhenResumed(LifecycleOwner owner, kotlin.jvm.functions.Function2 block) {
        LifecycleExtensionsKt.repeatOnceWhenResumed(owner, block);
    }

    /**
     * Unlike the other lifecycle wrappers, this one requires a BaseSwipeFragment rather than any
     * LifecycleOwner.
     */
    public static final void repeatOnceWhenStarted(BaseSwipeFragment baseSwipeFragment, kotlin.jvm.functions.Function2 block) {
        LifecycleExtensionsKt.repeatOnceWhenStarted(baseSwipeFragment, block);
    }

    public static AnalyticsTracker getAnalyticsTracker() {
        return getLogConfig();
    }

    public static void setClickListenerWithDefaults(int mask, kotlin.jvm.functions.Function1 viewCallback, View view, String str, String str2, String str3) {
        setClickListener$default(mask, viewCallback, view, str, str2, str3);
    }

    public static void setClickListenerWithDefaults(View view, String str, String str2, String str3, kotlin.jvm.functions.Function1 viewCallback) {
        // Mask 0 keeps all three strings as given.
        setClickListener$default(0, viewCallback, view, str, str2, str3);
    }

    public static void setClickListener(int mask, kotlin.jvm.functions.Function1 viewCallback, View view, String str, String str2, String str3) {
        setClickListener$default(mask, viewCallback, view, str, str2, str3);
    }

    public static void setOnClick(int mask, kotlin.jvm.functions.Function1 viewCallback, View view, String str, String str2, String str3) {
        setClickListener$default(mask, viewCallback, view, str, str2, str3);
    }

    public static void bindClickEvent(int mask, kotlin.jvm.functions.Function1 viewCallback, View view, String str, String str2, String str3) {
        setClickListener$default(mask, viewCallback, view, str, str2, str3);
    }

    public static void setOnClick(View view, String str, String str2, kotlin.jvm.functions.Function1 viewCallback) {
        setClickListener(view, str, str2, viewCallback);
    }

    public static void setOnClickDelayed(View view, String str, String str2, int delayMillis, kotlin.jvm.functions.Function1 viewCallback) {
        setThrottledClickListener(view, str, str2, delayMillis, viewCallback);
    }

    public static void setClickListenerWithDelay(View view, String str, String str2, int delayMillis, kotlin.jvm.functions.Function1 viewCallback) {
        setThrottledClickListener(view, str, str2, delayMillis, viewCallback);
    }

    public static void setTrackedClickListener(View view, String str, String str2, kotlin.jvm.functions.Function1 viewCallback) {
        setClickListener(view, str, str2, viewCallback);
    }

    public static void setOnTrackedClickListener(View view, String str, String str2, kotlin.jvm.functions.Function1 viewCallback) {
        setClickListener(view, str, str2, viewCallback);
    }

    /**
     * With no value and no label, the click is logged against the view with value "null", after
     * the usual 300 ms gate.
     */
    public static void debounceClickListener(View view, kotlin.jvm.functions.Function1 viewCallback) {
        setThrottledClickListener(view, null, null, 300, viewCallback);
    }
}
