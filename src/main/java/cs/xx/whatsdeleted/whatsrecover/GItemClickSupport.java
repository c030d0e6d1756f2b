/*
 * Turns taps on a RecyclerView's item views into callbacks that carry the adapter position. The
 * constructor stores the instance in the view's tag under item_click_support. addTo creates an
 * instance only when that tag is empty, so repeated calls share one object. Each child gets the
 * same click listener when it attaches. A tap is then mapped to the child's adapter position and
 * passed on to the listener from setOnItemClickListener.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cs.xx.whatsdeleted.R;

/**
 * Reports taps on a RecyclerView's items with their adapter position. One instance is kept per
 * RecyclerView, in the view's tag.
 */
public class GItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * One listener is shared by all children, and it does nothing until a listener has been set.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // This can be NO_POSITION (-1) when the adapter has changed since the last layout.
                // That value is passed on unchanged.
                int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private GItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Storing the instance in the tag is what lets addTo find it again.
        mRecyclerView.setTag(R.id.item_click_support, this);
        // Each item view gets the click listener when it is attached.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Setting the listener on attach covers rows created later and recycled rows. It
                // replaces any click listener the item view already had.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static GItemClickSupport addTo(RecyclerView view) {
        GItemClickSupport support = (GItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new GItemClickSupport(view);
        }
        return support;
    }

    /**
     * Returning this allows addTo(view).setOnItemClickListener(...) to be chained. Passing null
     * turns taps off.
     */
    public GItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
