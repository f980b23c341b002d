/*
 * Abstract BaseDialog subtype whose constructor hands null to the BaseDialog constructor.
 */
package app.actions2;

import alvirix.module.common.views.BaseDialog;

public abstract class BaseDialogActivity extends BaseDialog {
    public static int instanceCount = 0;
    protected BaseDialogActivity () {
        super(null);
    }
}
