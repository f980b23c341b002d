/*
 * No-argument function bound to a host activity and a kind code. Invoking it casts the host to
 * BasicActivity and returns Unit, and every kind follows the same path.
 */
package app.notification.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;

import androidx.fragment.app.FragmentActivity;

public final class FragmentRefreshAction implements Function0 {
    public final int kind;
    public final FragmentActivity fragment;

    public FragmentRefreshAction(FragmentActivity host, int i) {
        this.kind = i;
        this.fragment = host;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        FragmentActivity host = this.fragment;
        // Both kinds only touch the shared state and check the host type
        switch (i) {
            case 0:
                {
                    // The cast throws ClassCastException when the host is a FragmentActivity that
                    // is not a BasicActivity.
                    BasicActivity screenHost = (BasicActivity) host;
                    return unit;
                }
            default:
                {
                    BasicActivity screenHost = (BasicActivity) host;
                    return unit;
                }
        }
    }
}
