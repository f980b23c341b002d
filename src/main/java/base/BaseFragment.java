/*
 * Gives fragments one availability check: isUnavailable is true when the fragment is detached, has
 * no host activity, or has no view. Every is… method and canShowAds returns exactly that result
 * under another name, whatever the name suggests. onDestroy sets four of the flag fields to true.
 * finishWithResult calls onPermissionsResult, an empty hook for subclasses. closeScreen and
 * hideScreen pop the host activity's back stack.
 */
package base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Base of the app's fragments: the "don't touch" check, under the names its callers use. */
public class BaseFragment extends Fragment {
    /**
     * Set by BaseBindingFragment.onDestroyView; the isViewDestroyed() method below does not read
     * it and returns isUnavailable() instead.
     */
    public boolean isViewDestroyed;
    public boolean finished;
    public boolean destroyed;
    public boolean locked;
    public boolean isFinished;
    public boolean isBusy;

    @Override
    public void onDestroy() {
        super.onDestroy();
        finished = destroyed = locked = isFinished = true;
    }

    public boolean isUnavailable() {
        // getView() is null before onCreateView returns and after onDestroyView, so this is also
        // true while the fragment is attached but has no view.
        return isDetached() || getActivity() == null || getView() == null;
    }

    public boolean isViewInvalid() {
        return isUnavailable();
    }

    public boolean isInactive() {
        return isUnavailable();
    }

    public boolean isNotReady() {
        return isUnavailable();
    }

    public boolean isNotAvailable() {
        return isUnavailable();
    }

    public boolean isNotActive() {
        return isUnavailable();
    }

    public boolean isViewUnavailable() {
        return isUnavailable();
    }

    public boolean isNotAttached() {
        return isUnavailable();
    }

    public boolean isLoggingOut() {
        return isUnavailable();
    }

    public boolean isLocked() {
        return isUnavailable();
    }

    public boolean isLoading() {
        return isUnavailable();
    }

    public boolean isActive() {
        return isUnavailable();
    }

    public boolean isViewDestroyed() {
        return isUnavailable();
    }

    public boolean isClosing() {
        return isUnavailable();
    }

    public boolean isBusy() {
        return isUnavailable();
    }

    public boolean canShowAds() {
        return isUnavailable();
    }

    public void onPermissionsResult(int requestCode, int[] grantResults) {
    }

    public void finishWithResult(int requestCode) {
        // Overrides receive a zero-length array here, so reading grantResults[0] needs a length
        // check first.
        onPermissionsResult(requestCode, new int[0]);
    }

    public void closeScreen() {
        FragmentActivity activity = getActivity();
        // With no host activity nothing happens; popBackStack only schedules the pop, which runs
        // later.
        if (activity != null) activity.getSupportFragmentManager().popBackStack();
    }

    public void hideScreen() {
        closeScreen();
    }
}
