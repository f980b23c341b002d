/* Stand-in for SimpleDialogFragments (eltos, not served here): alert-style dialog fragments whose answer goes to the host through OnDialogResultListener.onResult. */
package eltos.simpledialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

@SuppressWarnings("unchecked")
public class SimpleDialog<This extends SimpleDialog<This>> extends DialogFragment {
    public static final String TITLE = "SimpleDialog.title";
    public static final String THEME = "SimpleDialog.theme";
    public static final String NEUTRAL_BUTTON_TEXT = "SimpleDialog.neutralButtonText";

    public interface OnDialogResultListener {
        int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;
        int BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
        int BUTTON_NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
        int CANCELED = 0;

        boolean onResult(String dialogTag, int which, Bundle extras);
    }

    protected Bundle getArgs() {
        if (getArguments() == null) setArguments(new Bundle());
        return getArguments();
    }

    public This setArg(String key, int value) { getArgs().putInt(key, value); return (This) this; }
    public This setArg(String key, long value) { getArgs().putLong(key, value); return (This) this; }
    public This setArg(String key, boolean value) { getArgs().putBoolean(key, value); return (This) this; }
    public This setArg(String key, String value) { getArgs().putString(key, value); return (This) this; }
    public This title(int titleRes) { return setArg(TITLE, titleRes); }
    public This theme(int themeRes) { return setArg(THEME, themeRes); }
    public This neut(int textRes) { return setArg(NEUTRAL_BUTTON_TEXT, textRes); }

    /** Shows the dialog; its answer goes to the fragment. */
    public void show(Fragment fragment, String tag) {
        show(fragment.getChildFragmentManager(), tag);
    }

    public void show(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    /** The dialog's own content under the title; none for a plain message dialog. */
    protected View onCreateContentView(Bundle savedInstanceState) {
        return null;
    }

    /** What the dialog answers with on OK. */
    protected Bundle onResult() {
        return new Bundle();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        int title = getArgs().getInt(TITLE, 0);
        if (title != 0) builder.setTitle(title);
        View content = onCreateContentView(savedInstanceState);
        if (content != null) builder.setView(content);
        builder.setPositiveButton(android.R.string.ok, (d, which) -> deliver(OnDialogResultListener.BUTTON_POSITIVE, onResult()));
        builder.setNegativeButton(android.R.string.cancel, (d, which) -> deliver(OnDialogResultListener.BUTTON_NEGATIVE, new Bundle()));
        int neutral = getArgs().getInt(NEUTRAL_BUTTON_TEXT, 0);
        if (neutral != 0) builder.setNeutralButton(neutral, (d, which) -> deliver(OnDialogResultListener.BUTTON_NEUTRAL, new Bundle()));
        // No onCancel override exists here, so a back press or a touch outside the dialog delivers
        // no result; the real dialog reports CANCELED to its listener in that case.
        return builder.create();
    }

    /** Hands the answer to the first host that listens: the parent fragment, then the activity. */
    protected boolean deliver(int which, Bundle extras) {
        Object[] hosts = {getParentFragment(), getActivity()};
        for (Object host : hosts) {
            if (host instanceof OnDialogResultListener && ((OnDialogResultListener) host).onResult(getTag(), which, extras)) return true;
        }
        return false;
    }
}
