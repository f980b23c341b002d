/*
 * Handles the end of a row drag or swipe, and the drawing of swiped rows, in the manage-locations
 * list. clearView passes a saved elevation tag to U.s, resets translation and, for ordinary rows
 * that were being dragged, fades the highlight, saves a new location order if the row moved, and
 * posts a DelayedSearchTask to the main thread. onChildDraw clips the canvas to the area a swiped
 * row has uncovered. Four reserved view types skip the drag, swipe and clipping logic.
 */
package ui.recycler;

import app.init.AdsInitializer;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.AlphaColorListener;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.DelayedSearchTask;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.ManageLocationFragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.view.U;
import androidx.core.view.g0_2;
import androidx.recyclerview.widget.v0_2;
import androidx.recyclerview.widget.y;
import androidx.room.e_2;

import base.AppBootstrap;

import config.PreferenceStore;

import quickadapter.QuickAdapterIds;

import support.DragInfo;

import touchhelper.TouchHelperIds;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ItemDragCallback extends y {
    public e_2 dragState;

    /**
     * True for four reserved view types; such rows still get their tag and translation reset in
     * clearView, but skip the drag and swipe handling and onChildDraw's clipping.
     */
    public static boolean isSpecialItemType(v0_2 viewHolder) {
        int itemViewType = viewHolder.getItemViewType();
        return itemViewType == 268435729 || itemViewType == 268436002 || itemViewType == 268436275 || itemViewType == 268436821;
    }

    public final void clearView(v0_2 viewHolder) {
        e_2 dragState = this.dragState;
        View view = viewHolder.itemView;
        int previousElevationTag = TouchHelperIds.item_touch_helper_previous_elevation;
        Object tag = view.getTag(previousElevationTag);
        // The tag is used only when it holds a Float; any other value or null skips the U.s call,
        // but the tag is cleared in every case.
        if (tag instanceof Float) {
            float elevation = (Float) tag;
            WeakHashMap viewMap = g0_2.a;
            U.s(view, elevation);
        }
        view.setTag(previousElevationTag, null);
        // Translation is zeroed so the view does not keep the offset left by dragging or swiping.
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        if (!isSpecialItemType(viewHolder)) {
            // The dragging tag may be absent, so it is checked for null before unboxing; it is
            // reset to false after handling, whether or not a DragInfo exists.
            if (viewHolder.itemView.getTag(QuickAdapterIds.BaseQuickAdapter_dragging_support) != null && ((Boolean) viewHolder.itemView.getTag(QuickAdapterIds.BaseQuickAdapter_dragging_support)).booleanValue()) {
                DragInfo dragInfo = (DragInfo) dragState.c;
                if (dragInfo != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    ManageLocationFragment fragment = (ManageLocationFragment) dragInfo.fragment;
                    // While the fragment reports busy, the drop triggers no fade, no reordering
                    // and no delayed task.
                    if (!fragment.isBusy) {
                        View highlightView = viewHolder.itemView.findViewById(2131362461);
                        // Fades the highlight from a resource color to 0, fully transparent,
                        // through AlphaColorListener over the duration held in an integer
                        // resource.
                        ValueAnimator animator = ValueAnimator.ofArgb(AdsInitializer.getAppContext().getColor(2131100524), 0);
                        animator.addUpdateListener(new AlphaColorListener(2, highlightView));
                        animator.setDuration(fragment.getContext().getResources().getInteger(2131427330));
                        animator.start();
                        // The item was moved: store the new order, keeping the current location only as an index
                        if (((int[]) dragInfo.fromPosition)[0] != adapterPosition) {
                            // The adapter's data is assigned to fragment.addressList and then
                            // cloned, so the removal below changes only the shallow copy that is
                            // saved, not the list the adapter shows.
                            ArrayList list = (ArrayList) (fragment.addressList = (ArrayList) fragment.adapter.data).clone();
                            int size = list.size();
                            int index = 0;
                            // Only the first current-location entry is handled: its index in the
                            // full list is stored under KEY_CURRENT_LOCATION and it is removed
                            // from the copy. Example: [A, current, B] stores 1 and saves [A, B];
                            // with no current entry, nothing is stored and the whole list is
                            // saved.
                            while (index < size) {
                                Object item = list.get(index);
                                index++;
                                AddressEntity entity = (AddressEntity) item;
                                if (!entity.isCurrentAddress()) {
                                    continue;
                                }
                                int indexOf = fragment.addressList.indexOf(entity);
                                SharedPreferences preferences = PreferenceStore.sharedPreferences;
                                if (preferences == null) {
                                    Context context = AdsInitializer.getAppContext();
                                    if (PreferenceStore.sharedPreferences == null) {
                                        PreferenceStore.sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                                    }
                                    preferences = PreferenceStore.sharedPreferences;
                                }
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putInt("KEY_CURRENT_LOCATION", indexOf);
                                editor.apply();
                                list.remove(entity);
                                break;
                            }
                            AddressStorage.saveAddresses(fragment.getContext(), list);
                            // The static reference may return null, so the home fragment's
                            // locations are refreshed only when it is still present.
                            HomesMainFragment homesFragment = (HomesMainFragment) HomesMainFragment.instanceRef.get();
                            if (homesFragment != null) {
                                homesFragment.refreshLocations();
                            }
                        }
                        // The delay reads the same integer resource as the fade duration, so the
                        // task runs about when the fade ends.
                        Handler handler = new Handler(Looper.getMainLooper());
                        DelayedSearchTask task = new DelayedSearchTask(fragment, 1);
                        handler.postDelayed(task, AdsInitializer.getAppContext().getResources().getInteger(2131427330));
                    }
                }
                viewHolder.itemView.setTag(QuickAdapterIds.BaseQuickAdapter_dragging_support, Boolean.FALSE);
            }
            // The swiping tag is only reset to false; no other swipe cleanup happens here.
            if (viewHolder.itemView.getTag(QuickAdapterIds.BaseQuickAdapter_swiping_support) != null && ((Boolean) viewHolder.itemView.getTag(QuickAdapterIds.BaseQuickAdapter_swiping_support)).booleanValue()) {
                viewHolder.itemView.setTag(QuickAdapterIds.BaseQuickAdapter_swiping_support, Boolean.FALSE);
            }
        }
    }

    public final void onChildDraw(Canvas canvas, v0_2 viewHolder, float dX, int actionState) {
        View view = viewHolder.itemView;
        // Only action state 1 is handled; any other state draws nothing here.
        if (actionState == 1) {
            if (!isSpecialItemType(viewHolder)) {
                View itemView = viewHolder.itemView;
                canvas.save();
                // Positive dX clips from the left edge to left + dX (left 0 and dX 120 clip 0 to
                // 120); negative dX clips from right + dX to the right edge.
                if (dX > 0.0f) {
                    canvas.clipRect((float) itemView.getLeft(), (float) itemView.getTop(), ((float) itemView.getLeft()) + dX, (float) itemView.getBottom());
                    canvas.translate((float) itemView.getLeft(), (float) itemView.getTop());
                } else {
                    canvas.clipRect(((float) itemView.getRight()) + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                    canvas.translate(((float) itemView.getRight()) + dX, (float) itemView.getTop());
                }
                // save and restore bracket the clip and translation, so neither carries over to
                // later drawing on the same canvas.
                canvas.restore();
            }
        }
    }
}
