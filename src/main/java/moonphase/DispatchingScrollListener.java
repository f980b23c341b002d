package moonphase;

import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.MoonPhaseTile;

import androidx.recyclerview.widget.FastScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class DispatchingScrollListener extends RecyclerView.OnScrollListener {
    public final int mode;
    public final Object target;

    public DispatchingScrollListener(Object object, int mode) {
        super();
        this.mode = mode;
        this.target = object;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (this.mode) {
            case 0:
                if (newState == 0) {
                    MoonPhaseCalendarPresenter.updateSelectionFromScroll((MoonPhaseCalendarPresenter) this.target);
                }
                break;
            case 1:
                if (newState == 0) {
                    MoonPhaseTile.snapToCenter((MoonPhaseTile) this.target);
                    return;
                }
                return;
            default:
                break;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.mode) {
            case 0:
                MoonPhaseCalendarPresenter.updateSelectionFromScroll((MoonPhaseCalendarPresenter) this.target);
                return;
            case 1:
                MoonPhaseTile.snapToCenter((MoonPhaseTile) this.target);
                return;
            default:
                // Recompute scrollbar visibility, thumb positions and sizes
                FastScroller scroller = (FastScroller) this.target;
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                int minRange = scroller.a;
                int computeVerticalScrollRange = scroller.s.computeVerticalScrollRange();
                int viewHeight = scroller.r;
                scroller.t = computeVerticalScrollRange - viewHeight > 0 && viewHeight >= minRange;
                int computeHorizontalScrollRange = scroller.s.computeHorizontalScrollRange();
                int viewWidth = scroller.q;
                scroller.u = computeHorizontalScrollRange - viewWidth > 0 && viewWidth >= minRange;
                boolean needVertical = scroller.t;
                if (!needVertical && !scroller.u) {
                    if (scroller.v != 0) {
                        scroller.h(0);
                    }
                } else {
                    if (needVertical) {
                        float heightF = (float) viewHeight;
                        scroller.l = (int) (((computeVerticalScrollOffset + (heightF / 2.0f)) * heightF) / ((float) computeVerticalScrollRange));
                        scroller.k = Math.min(viewHeight, (viewHeight * viewHeight) / computeVerticalScrollRange);
                    }
                    if (scroller.u) {
                        float widthF = (float) viewWidth;
                        scroller.o = (int) (((computeHorizontalScrollOffset + (widthF / 2.0f)) * widthF) / ((float) computeHorizontalScrollRange));
                        scroller.n = Math.min(viewWidth, (viewWidth * viewWidth) / computeHorizontalScrollRange);
                    }
                    int state = scroller.v;
                    if (state == 0 || state == 1) {
                        scroller.h(1);
                    }
                }
                break;
        }
    }
}
