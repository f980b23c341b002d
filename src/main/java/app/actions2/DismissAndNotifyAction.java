package app.actions2;

import android.app.Activity;
import android.view.View;

import base.BaseFragment;
import app.dailyinfo.PinShortcutDialog;

public final class DismissAndNotifyAction implements P3.c_2 {

    public final int kind;
    public final PinShortcutDialog dialog;
    public final BaseFragment listener;
    public final int index;

    public DismissAndNotifyAction(PinShortcutDialog pinShortcutDialog, Activity activity, BaseFragment baseFragment, int index, int kind) {
        this.kind = kind;
        this.dialog = pinShortcutDialog;
        this.listener = baseFragment;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        switch (this.kind) {
            case 0: {
                this.dialog.dismiss();
                BaseFragment baseFragment = this.listener;
                if (!baseFragment.finished) {
                    baseFragment.finishWithResult(this.index);
                }
                return D3.j_2.a;
            }
            default: {
                this.dialog.dismiss();
                BaseFragment baseFragment2 = this.listener;
                if (!baseFragment2.finished) {
                    baseFragment2.finishWithResult(this.index);
                }
                return D3.j_2.a;
            }
        }
    }
}
