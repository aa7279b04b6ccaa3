/*
 * Unlike the library, rows are never recycled, and the list scrolls as one view by moving its own
 * scroll offset.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Stand-in for androidx's RecyclerView: a scrolling list whose rows its adapter makes and binds.
 * Every row keeps its own holder (nothing is recycled), and the rows are the list's children in
 * adapter order. The layout manager lays them out as a vertical or horizontal list, or as a grid of
 * spans; each row is spaced by its margins and the item decorations' offsets. A drag or a fling
 * along the list scrolls it, and the scroll listeners hear its state.
 */
public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private final OverScroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastTouch;
    // how far the rows reach past the end of the list's view
    private int scrollRange;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** Binds every row again, making rows for new items and dropping those past the end. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.bindRows();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        // where the layout puts the row, in list coordinates
        final Rect frame = new Rect();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.setEmpty();
        }
    }

    /**
     * Only state changes are heard, while the library also calls onScrolled with each scroll's
     * distances.
     */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public static class State {
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.recyclerView = null;
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        adapter.recyclerView = this;
        bindRows();
    }

    /** Rows are measured anew on every layout pass, whatever their size. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** The row's adapter position, or -1 when the view is no row of this list. */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    @SuppressWarnings("unchecked")
    void bindRows() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int position = 0; position < count; position++) {
            if (position == holders.size()) {
                // The view type is always 0 here, while the library asks the adapter's
                // getItemViewType for each position.
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                addView(holder.itemView);
            }
            adapter.onBindViewHolder(holders.get(position), position);
        }
        requestLayout();
    }

    private boolean isVertical() {
        // Without a layout manager the rows form a vertical list, while the library lays out no
        // rows until a layout manager is set.
        return layoutManager == null || layoutManager.orientation == LinearLayoutManager.VERTICAL;
    }

    /** The row's margins plus every decoration's offsets for it. */
    private Rect insets(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        Rect insets = new Rect(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            offsets.setEmpty();
            decoration.getItemOffsets(offsets, child, this, state);
            insets.set(insets.left + offsets.left, insets.top + offsets.top,
                    insets.right + offsets.right, insets.bottom + offsets.bottom);
        }
        return insets;
    }

    /**
     * Rows go along the main axis (down a vertical list, across a horizontal one), spans side by
     * side across it; each span gets an equal share of the list's cross size.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int spans = layoutManager == null ? 1 : layoutManager.spanCount;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / spans;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, spans > 1 && crossMode != MeasureSpec.UNSPECIFIED ? MeasureSpec.EXACTLY : crossMode);
        int freeSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int main = 0;
        int line = 0;
        int cross = 0;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            View child = holder.itemView;
            Rect in = insets(child);
            LayoutParams lp = child.getLayoutParams();
            if (i % spans == 0) {
                main += line;
                line = 0;
            }
            int crossAt = (i % spans) * cell;
            if (vertical) {
                child.measure(getChildMeasureSpec(cellSpec, in.left + in.right, lp.width),
                        getChildMeasureSpec(freeSpec, in.top + in.bottom, lp.height));
                holder.frame.set(crossAt + in.left, main + in.top,
                        crossAt + in.left + child.getMeasuredWidth(), main + in.top + child.getMeasuredHeight());
                line = Math.max(line, child.getMeasuredHeight() + in.top + in.bottom);
                cross = Math.max(cross, crossAt + child.getMeasuredWidth() + in.left + in.right);
            } else {
                child.measure(getChildMeasureSpec(freeSpec, in.left + in.right, lp.width),
                        getChildMeasureSpec(cellSpec, in.top + in.bottom, lp.height));
                holder.frame.set(main + in.left, crossAt + in.top,
                        main + in.left + child.getMeasuredWidth(), crossAt + in.top + child.getMeasuredHeight());
                line = Math.max(line, child.getMeasuredWidth() + in.left + in.right);
                cross = Math.max(cross, crossAt + child.getMeasuredHeight() + in.top + in.bottom);
            }
        }
        main += line + mainPadding;
        int mainSize = resolveSize(main, mainSpec);
        int crossSize = resolveSize(cross + crossPadding, crossSpec);
        scrollRange = Math.max(0, main - mainSize);
        setMeasuredDimension(vertical ? crossSize : mainSize, vertical ? mainSize : crossSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (ViewHolder holder : holders) {
            Rect frame = holder.frame;
            holder.itemView.layout(getPaddingLeft() + frame.left, getPaddingTop() + frame.top,
                    getPaddingLeft() + frame.right, getPaddingTop() + frame.bottom);
        }
        // the rows may have shrunk below the scroll position
        scrollTo(getScrollX(), getScrollY());
    }

    /** Scrolls along the list only, no further than its rows reach. */
    @Override
    public void scrollTo(int x, int y) {
        // The library ignores scrollTo and only logs that it does not scroll to an absolute
        // position.
        if (isVertical()) {
            super.scrollTo(0, Math.max(0, Math.min(y, scrollRange)));
        } else {
            super.scrollTo(Math.max(0, Math.min(x, scrollRange)), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    /** Follows a finger along the list: past the touch slop it drags the rows; let go, they fling on. */
    private boolean track(MotionEvent event) {
        boolean vertical = isVertical();
        float position = vertical ? event.getY() : event.getX();
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                // A touch during a fling makes the list idle here, while the library moves
                // straight to dragging.
                setScrollState(SCROLL_STATE_IDLE);
                lastTouch = position;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(position - lastTouch) > touchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int delta = (int) (lastTouch - position);
                    scrollBy(vertical ? 0 : delta, vertical ? delta : 0);
                    lastTouch = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) -(vertical ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity());
                    // Any release after a drag flings, however slow, while the library goes idle
                    // below its minimum fling velocity.
                    scroller.fling(getScrollX(), getScrollY(), vertical ? 0 : velocity, vertical ? velocity : 0,
                            0, vertical ? 0 : scrollRange, 0, vertical ? scrollRange : 0);
                    setScrollState(SCROLL_STATE_SETTLING);
                    postInvalidateOnAnimation();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void setScrollState(int newState) {
        if (newState == scrollState) return;
        scrollState = newState;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
