/*
 * Scrolls the presenter's horizontal list so that the centre of today's item container lines up
 * with the centre of the marker view, using the on-screen coordinates of both. It runs as a posted
 * Runnable and reads the presenter's fragment, list and binding only at run time. It does nothing
 * when the fragment's view is destroyed or when today's item or its container isn't laid out.
 */
package moonphase;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

public final class CenterScrollRunnable implements Runnable {
    public final LinearLayoutManager layoutManager;
    public final MoonPhaseCalendarPresenter holder;
    /**
     * Picks the animated smoothScrollBy over the immediate scrollBy.
     */
    public final boolean smooth;

    public CenterScrollRunnable(MoonPhaseCalendarPresenter holder, LinearLayoutManager layoutManager, boolean smooth) {
        this.holder = holder;
        this.layoutManager = layoutManager;
        this.smooth = smooth;
    }


    @Override
    public final void run() {
        MoonPhaseCalendarPresenter presenter = holder;
        BaseFragment fragment = presenter.fragment;
        RecyclerView recyclerView = presenter.recyclerView;
        View marker = presenter.binding.centerMarker;
        // Runs only while the fragment's view exists, since the marker and the list belong to that
        // view.
        if (!fragment.isViewDestroyed()) {
            // 1. Lấy tọa độ đích
            int[] destLocation = new int[2];
            marker.getLocationOnScreen(destLocation);
            int destCenterX = destLocation[0] + (marker.getWidth() / 2);

            // 2. Lấy View của mục hôm nay
            View todayView = layoutManager.findViewByPosition(presenter.todayPosition);
            if (todayView != null) {
                // Tìm container chỉ báo của mục
                LinearLayout container = todayView.findViewById(2131363423);
                if (container != null) {
                    // Lấy tọa độ của container
                    int[] dateNumLocation = new int[2];
                    container.getLocationOnScreen(dateNumLocation);
                    int dateNumCenterX = dateNumLocation[0] + (container.getWidth() / 2);

                    // 3. Tính khoảng cách cần cuộn
                    int distance = dateNumCenterX - destCenterX;

                    if (smooth) {
                        recyclerView.smoothScrollBy(distance, 0);
                    } else {
                        recyclerView.scrollBy(distance, 0);
                    }

                }
            }
        }
    }
}
