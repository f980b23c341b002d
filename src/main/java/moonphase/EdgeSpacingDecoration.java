/*
 * Gives the first and last items an outer offset of half the list width and every other item none.
 * The side is chosen by a layout direction read from the default locale once, when the decoration
 * is created.
 */
package moonphase;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

// Pads the first and last item by half the list width so they can be scrolled to the centre.
public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    public final boolean ltr;

    public EdgeSpacingDecoration() {
        // getLayoutDirectionFromLocale returns 0 for left-to-right locales.
        ltr = !(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
        // For example, a 1080 px wide list gets 540 px on the outer side of each end item.
        int padding = parent.getWidth() / 2;
        boolean ltr = this.ltr;
        // Position 0 is checked first, so in a single-item list the only item gets padding on its
        // leading side alone.
        if (pos == 0) {
            outRect.left = ltr ? padding : 0;
            outRect.right = ltr ? 0 : padding;
        } else if (pos == lm.getItemCount() - 1) {
            outRect.left = ltr ? 0 : padding;
            outRect.right = ltr ? padding : 0;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
