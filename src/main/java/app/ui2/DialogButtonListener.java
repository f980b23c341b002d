/*
 * Handles a click on a button of the fragment held by the given holder, picking the action from
 * the index fixed at construction.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final DialogHolder holder;
    public final int index;

    public DialogButtonListener(final DialogHolder holder, final int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
        // The fragment is read from the holder on every click rather than kept from construction.
        final SimpleDialogFragment owner = holder.fragment;
        // 0 closes, 1 is the neutral button, anything else the negative one
        switch (index) {
            case 0:
                owner.onClose();
                break;
            case 1:
                // Dismissal comes before the callback; index 0 only calls onClose and dismisses
                // nothing here.
                owner.getDialog().dismiss();
                owner.onButtonClick(DialogInterface.BUTTON_NEUTRAL, null);
                break;
            default:
                owner.getDialog().dismiss();
                owner.onButtonClick(DialogInterface.BUTTON_NEGATIVE, null);
                break;
        }
    }
}
