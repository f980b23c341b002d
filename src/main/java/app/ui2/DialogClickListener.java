/*
 * Forwards any dialog button press to the choice fragment, passing the button code unchanged with
 * a null bundle.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final ChoiceDialogFragment owner;

    public DialogClickListener(ChoiceDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        owner.onButtonClick(which, null);
    }
}
