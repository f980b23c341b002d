/* Stand-in for SimpleDialogFragments (eltos, not served here): alert-style dialog fragments whose answer goes to the host through OnDialogResultListener.onResult. */
package eltos.simpledialogfragment.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import eltos.simpledialogfragment.SimpleDialog;

public class SimpleListDialog extends SimpleDialog<SimpleListDialog> {
    public static final String SELECTED_LABELS = "SimpleListDialog.selectedLabels";
    public static final String SELECTED_POSITIONS = "SimpleListDialog.selectedPositions";
    public static final int SINGLE_CHOICE = 1;
    public static final int MULTI_CHOICE = 2;
    private static final String CHOICE_MODE = "SimpleListDialog.choiceMode";
    private static final String PRESET = "SimpleListDialog.preset";
    private static final String ITEMS = "SimpleListDialog.items";
    private ListView list;

    public static SimpleListDialog build() {
        return new SimpleListDialog();
    }

    public SimpleListDialog choiceMode(int mode) { return setArg(CHOICE_MODE, mode); }

    public SimpleListDialog choicePreset(ArrayList<Integer> positions) {
        getArgs().putIntegerArrayList(PRESET, positions);
        return this;
    }

    public SimpleListDialog items(String[] labels) {
        getArgs().putStringArray(ITEMS, labels);
        return this;
    }

    @Override
    protected View onCreateContentView(Bundle savedInstanceState) {
        String[] labels = getArgs().getStringArray(ITEMS);
        if (labels == null) labels = new String[0];
        int mode = getArgs().getInt(CHOICE_MODE, SINGLE_CHOICE);
        list = new ListView(requireContext());
        list.setChoiceMode(mode == MULTI_CHOICE ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(requireContext(),
                mode == MULTI_CHOICE ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, labels));
        ArrayList<Integer> preset = getArgs().getIntegerArrayList(PRESET);
        if (preset != null) for (Integer p : preset) if (p != null && p < labels.length) list.setItemChecked(p, true);
        return list;
    }

    @Override
    protected Bundle onResult() {
        Bundle result = new Bundle();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> positions = new ArrayList<>();
        String[] items = getArgs().getStringArray(ITEMS);
        if (list != null && items != null) {
            for (int i = 0; i < items.length; i++) {
                if (list.isItemChecked(i)) {
                    labels.add(items[i]);
                    positions.add(i);
                }
            }
        }
        result.putStringArrayList(SELECTED_LABELS, labels);
        result.putIntegerArrayList(SELECTED_POSITIONS, positions);
        return result;
    }
}
