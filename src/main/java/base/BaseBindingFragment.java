/*
 * Inflates the fragment's view through the supplied binding-inflater function and keeps the
 * binding until the view is destroyed. onCreateView stores the binding and its root, and
 * onDestroyView clears the binding and sets the inherited isViewDestroyed flag. getViewBinding and
 * getBindingOrNull both return the stored field, so they give null before onCreateView and after
 * onDestroyView.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function3;

/** A fragment whose view is a view binding made by the inflater it is given. */
public class BaseBindingFragment<VB extends ViewBinding> extends BaseFragment {
    public VB binding;
    public View rootView;
    public final Function3<LayoutInflater, ViewGroup, Boolean, VB> bindingInflater;

    public BaseBindingFragment(Function3<LayoutInflater, ViewGroup, Boolean, VB> bindingInflater) {
        this.bindingInflater = bindingInflater;
    }

    public VB getViewBinding() {
        return binding;
    }

    public VB getBindingOrNull() {
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False keeps the inflater from attaching the view to container, because the fragment
        // framework adds the returned root itself.
        binding = bindingInflater.invoke(inflater, container, Boolean.FALSE);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set after super.onDestroyView() so subclass code running in that call still sees the
        // binding.
        binding = null;
        isViewDestroyed = true;
    }
}
