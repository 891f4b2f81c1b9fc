/*
 * Attaches one shared click listener to every row the RecyclerView attaches, and on a tap looks up
 * that row's adapter position and forwards it to the listener set with setOnItemClickListener.
 * Build it with addTo, then chain the setter.
 */
package com.miralio.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Delivers taps on a RecyclerView's rows with their adapter position.
 */
public class ItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps before a listener is set, or after it is set to null, are ignored.
            if (mOnItemClickListener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) while the adapter has changed
                // but layout has not yet run.
                mOnItemClickListener.onItemClicked(mRecyclerView, mRecyclerView.getChildViewHolder(v).getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Each row gets the click listener when it is attached, so recycled rows keep it too.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
