package app.actions2;

import base.DialogHelper;

public abstract class BaseDialogActivity extends DialogHelper {
    public static int instanceCount = 0;
    protected BaseDialogActivity () {
        super(null);
    }
}
