/*
 * Handles clicks on the home screen as a Kotlin Function1 that takes the clicked View and returns
 * Unit, with the action picked by the kind code. Kind 0 opens the drawer panel. Kind 1 handles a
 * tap on the app-bar title: if the title is ellipsized and the tooltip is armed, it builds a
 * non-modal tooltip anchored at the tapped view and showing the full title; otherwise it re-arms
 * the tooltip and jumps the pager to the last address page. Any other kind only does that jump.
 * The fragment's canShowTitleTooltip flag makes taps on a cut-off title alternate between showing
 * the tooltip and navigating.
 */
package app.adapter;

import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.dailyinfo.ChartValueFormatter;
import app.tasks.DeferredAction;
import app.tooltip.ArrowDrawable;
import app.tooltip.Tooltip;
import app.tooltip.TooltipBuilder;
import app.ui.binding.HomesMainBinding;
import androidx.viewbinding.ViewBinding;

public final class HomesClickAction implements Function1 {
    /**
     * 0 opens the drawer, 1 handles the title tap, and any other value jumps to the last page.
     */
    public final int kind;
    public final HomesMainFragment fragment;

    public HomesClickAction(HomesMainFragment homesMainFragment, int i) {
        this.kind = i;
        this.fragment = homesMainFragment;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        HomesMainFragment homesMainFragment2 = this.fragment;
        View view2 = (View) obj;
        switch (i) {
            case 0:
                WeakReference weakReference = HomesMainFragment.instanceRef;
                HomesMainBinding homesMainBinding = (HomesMainBinding) homesMainFragment2.binding;
                // Precondition: the fragment's binding must be non-null; unlike kind 1, this
                // branch does not check it before casting.
                homesMainBinding.drawerLayout.openDrawer(homesMainBinding.drawerPanel);
                return unit;
            case 1:
                WeakReference weakReference2 = HomesMainFragment.instanceRef;
                ViewBinding viewBinding = homesMainFragment2.binding;
                if (viewBinding != null) {
                    if (homesMainFragment2.canShowTitleTooltip) {
                        Layout layout = ((HomesMainBinding) viewBinding).appbar.getAppbarTextTitle().getLayout();
                        // A null layout means the title has not been laid out yet, so nothing
                        // happens and the flag stays as it was.
                        if (layout == null) {
                            return unit;
                        }
                        // Only the last line is checked for ellipsis; for example, a two-line
                        // title whose second line is cut off gives getEllipsisCount(1) > 0.
                        int lineCount = layout.getLineCount();
                        // A cut-off title is shown in full in a tooltip on the first tap.
                        if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                            // Clearing the flag first means the next tap skips the tooltip and
                            // falls through to the re-arm and navigation below.
                            homesMainFragment2.canShowTitleTooltip = false;
                            Context context = homesMainFragment2.getContext();
                            TooltipBuilder builder = new TooltipBuilder(context);
                            builder.anchorView = view2;
                            builder.text = ((HomesMainBinding) homesMainFragment2.binding).appbar.getAppbarTextTitle().getText();
                            builder.modal = false;
                            builder.listener = new ChartValueFormatter(8);
                            // Each builder field still at its unset marker (0, null, a negative
                            // size, or arrowDirection 4) is filled with a default from Tooltip's
                            // resource ids. The order matters: the content TextView uses the
                            // resolved colours, and the arrow drawable uses the resolved
                            // arrowColor and arrowDirection.
                            if (builder.anchorView != null) {
                                if (builder.backgroundColor == 0) {
                                    builder.backgroundColor = context.getColor(Tooltip.backgroundColorRes);
                                }
                                if (builder.overlayColor == 0) {
                                    builder.overlayColor = -16777216;
                                }
                                if (builder.textColor == 0) {
                                    builder.textColor = context.getColor(Tooltip.textColorRes);
                                }
                                if (builder.contentView == null) {
                                    // The default content is a TextView styled with the text
                                    // appearance and the colours resolved just above.
                                    TextView textView = new TextView(context);
                                    textView.setTextAppearance(Tooltip.textAppearanceRes);
                                    textView.setBackgroundColor(builder.backgroundColor);
                                    textView.setTextColor(builder.textColor);
                                    builder.contentView = textView;
                                }
                                if (builder.arrowColor == 0) {
                                    builder.arrowColor = context.getColor(Tooltip.arrowColorRes);
                                }
                                if (builder.margin < 0.0f) {
                                    builder.margin = context.getResources().getDimension(Tooltip.marginRes);
                                }
                                if (builder.padding < 0.0f) {
                                    builder.padding = context.getResources().getDimension(Tooltip.paddingRes);
                                }
                                if (builder.spacing < 0.0f) {
                                    builder.spacing = context.getResources().getDimension(Tooltip.spacingRes);
                                }
                                if (builder.duration == 0) {
                                    builder.duration = context.getResources().getInteger(Tooltip.durationRes);
                                }
                                // Direction 4 counts as unset and is replaced by 1 before the
                                // arrow drawable is built from it.
                                if (builder.arrowDirection == 4) {
                                    builder.arrowDirection = 1;
                                }
                                if (builder.arrowDrawable == null) {
                                    builder.arrowDrawable = new ArrowDrawable(builder.arrowColor, builder.arrowDirection);
                                }
                                if (builder.arrowWidth == 0.0f) {
                                    builder.arrowWidth = context.getResources().getDimension(Tooltip.arrowWidthRes);
                                }
                                if (builder.arrowHeight == 0.0f) {
                                    builder.arrowHeight = context.getResources().getDimension(Tooltip.arrowHeightRes);
                                }
                                if (builder.maxWidth < 0.0f) {
                                    builder.maxWidth = context.getResources().getDimension(Tooltip.maxWidthRes);
                                }
                                Tooltip tooltip = new Tooltip(builder);
                                if (!tooltip.dismissed) {
                                    View tooltipRoot = tooltip.rootView;
                                    // Both global-layout listeners are attached to the tooltip
                                    // root first. The DeferredAction with code 15 is then posted
                                    // to the popup container, so it runs later from the message
                                    // queue rather than inside this click.
                                    tooltipRoot.getViewTreeObserver().addOnGlobalLayoutListener(tooltip.anchorLayoutListener);
                                    tooltipRoot.getViewTreeObserver().addOnGlobalLayoutListener(tooltip.contentLayoutListener);
                                    tooltip.popupContainer.post(new DeferredAction(tooltip, 15));
                                    return unit;
                                } else {
                                    // A tooltip that reports itself dismissed is not shown; this
                                    // branch throws instead.
                                    throw new IllegalArgumentException("Tooltip has been dismissed.");
                                }
                            } else {
                                // The anchor is always set a few lines above, so this throw only
                                // guards the builder's own precondition.
                                throw new IllegalArgumentException("Anchor view not specified.");
                            }
                        }
                    }
                    // Reached when no tooltip was shown. It re-arms the tooltip for the next tap
                    // and moves to the last page; for example, with 4 addresses it moves to
                    // position 3.
                    homesMainFragment2.canShowTitleTooltip = true;
                    // With no pagerAdapter the jump is skipped, but the flag is still re-armed.
                    if (homesMainFragment2.pagerAdapter != null) {
                        HomesMainFragment.changeToPosition(homesMainFragment2.addressList.size() - 1, true);
                    }
                }
                return unit;
            default:
                if (homesMainFragment2.pagerAdapter != null) {
                    WeakReference weakReference3 = HomesMainFragment.instanceRef;
                    HomesMainFragment.changeToPosition(homesMainFragment2.addressList.size() - 1, true);
                }
                return unit;
        }
    }
}
