/*
 * Kotlin-style click callback that the location screens pass as a Function1 taking the clicked
 * View; mode picks the behaviour and the type that target is cast to. Mode 0 treats target as a
 * LocationsListAdapter and handles a delete request for the entry at position, refusing when only
 * one address is stored and otherwise opening a confirmation dialog. Any other mode treats target
 * as a LocationSearchAdapter and forwards the position and view to its listener. Each path returns
 * Unit.INSTANCE, as a Unit-returning Kotlin function must.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import alvirix.module.common.utils.DebugLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.customize.ThemeOrLocationAction;

import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;

public final class ActionHandler implements Function1 {
        public final int mode;
        public final Object target;
        public final int position;

        /**
         * The argument order differs from the field order: position comes first, then mode, then
         * target; LocationsListAdapter passes (adapterPos, 0, this).
         */
        public ActionHandler(int position, int mode, Object target) {
                this.mode = mode;
                this.target = target;
                this.position = position;
        }

        @Override
        public final Object invoke(Object obj) {
                switch (this.mode) {
                        case 0:
                                Unit unit = Unit.INSTANCE;

                                LocationsListAdapter locationsListAdapter = (LocationsListAdapter) this.target;
                                View clickedView = (View) obj;

                                // The last remaining location cannot be deleted
                                if (AddressStorage.getAddressList(locationsListAdapter.context).size() == 1) {
                                        Context context = locationsListAdapter.context;
                                        String string = context.getString(2131886586);
                                        // The toast is shown only for a non-empty message, and any
                                        // exception while building or showing it is logged instead
                                        // of thrown. 0 is Toast.LENGTH_SHORT and 17 is
                                        // Gravity.CENTER, with a y offset of 230.
                                        if (string.length() != 0) {
                                                try {
                                                        Toast toast = Toast.makeText(context, string, 0);
                                                        toast.setGravity(17, 0, 230);
                                                        toast.show();
                                                } catch (Exception e) {
                                                        DebugLog.logError(" fatal ", e);
                                                }
                                        }
                                } else if (!locationsListAdapter.callback.isBusy()) {
                                        // The dialog opens only while the fragment reports it is
                                        // not busy; otherwise the click does nothing.
                                        Dialog dialog = new Dialog(locationsListAdapter.context);
                                        dialog.setContentView(2131558515);

                                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

                                        Window window = dialog.getWindow();
                                        // The window's current attributes are copied first so that
                                        // only the width changes. -1 is MATCH_PARENT, which makes
                                        // the dialog full width, and a color-0 drawable gives it a
                                        // transparent window background.
                                        layoutParams.copyFrom(window.getAttributes());

                                        layoutParams.width = -1;

                                        Window window2 = dialog.getWindow();
                                        window2.setAttributes(layoutParams);
                                        Window window3 = dialog.getWindow();
                                        window3.setBackgroundDrawable(new ColorDrawable(0));

                                        View findViewById = dialog.findViewById(2131361948);
                                        // The delete button's action receives the adapter, this
                                        // position and the dialog, while the cancel button's
                                        // action receives only the dialog; both clicks are tagged
                                        // with the screen name and "DeleteDialog".
                                        ViewUtils.setClickListenerWithDefaults(8, new ThemeOrLocationAction(locationsListAdapter, this.position, dialog), findViewById, locationsListAdapter.screenName, "DeleteDialog", "DeleteButton");


                                        View findViewById2 = dialog.findViewById(2131361946);
                                        ViewUtils.setClickListenerWithDefaults(8, new ManageLocationActionCallback(dialog, 3), findViewById2, locationsListAdapter.screenName, "DeleteDialog", "CancelButton");
                                        dialog.show();
                                }
                                return unit;
                        default:
                                Unit unit2 = Unit.INSTANCE;

                                LocationSearchAdapter locationSearchAdapter = (LocationSearchAdapter) this.target;
                                View view = (View) obj;

                                // The listener receives the position stored at construction, not
                                // the view's current place in the list.
                                locationSearchAdapter.listener.onItemClick(this.position, view);
                                return unit2;
                }
        }
}
