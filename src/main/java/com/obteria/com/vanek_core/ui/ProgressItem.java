/*
 * Supplies a loading row for a FlexibleAdapter list: it inflates progress_item, tints its spinner
 * with the colour given at construction, and shows or hides the spinner on each bind according to
 * the current status. Binding also resets NO_MORE_LOAD, ON_CANCEL and ON_ERROR back to
 * MORE_TO_LOAD. The spinner therefore stays hidden for one bind only, unless the caller sets a new
 * status before the next one.
 */
package com.obteria.com.vanek_core.ui;

import android.animation.Animator;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import com.obteria.com.vanek_core.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Extension of AbstractFlexibleItem to display a progress indeterminate item.
 */
public class ProgressItem extends AbstractFlexibleItem<ProgressItem.ProgressViewHolder> {

    /**
     * Starts as MORE_TO_LOAD, so a newly added item shows its spinner on its first bind.
     */
    private StatusEnum status = StatusEnum.MORE_TO_LOAD;
    private int progressItemColor;

    public ProgressItem(int progressItemColor) {
        this.progressItemColor = progressItemColor;
    }

    /**
     * Identity only: two items with the same colour and status are not equal, so the adapter
     * treats each instance as a separate entry.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.progress_item;
    }

    @Override
    public ProgressViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ProgressViewHolder(view, adapter, progressItemColor);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
                               ProgressViewHolder holder,
                               int position,
                               List payloads) {
        holder.itemView.getContext();
        // Hidden by default, so only the MORE_TO_LOAD branch, or the default branch for any other
        // value, makes it visible.
        holder.progressBar.setVisibility(View.GONE);
        switch (status) {
            case NO_MORE_LOAD:
            case ON_CANCEL:
            case ON_ERROR:
                // Example: with status ON_ERROR the row binds with a hidden spinner, and the
                // status becomes MORE_TO_LOAD, so the next bind shows it.
                setStatus(StatusEnum.MORE_TO_LOAD);
                break;
            // Stays hidden and keeps its status, unlike the three cases above, so the row stays
            // blank on every later bind.
            case DISABLE_ENDLESS:
                break;
            case MORE_TO_LOAD:
            default:
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public enum StatusEnum {
        MORE_TO_LOAD,
        DISABLE_ENDLESS,
        NO_MORE_LOAD,
        ON_CANCEL,
        ON_ERROR
    }

    static class ProgressViewHolder extends FlexibleViewHolder {

        ProgressBar progressBar;

        ProgressViewHolder(View view, FlexibleAdapter adapter, int progressItemColor) {
            super(view, adapter);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            // The tint comes from the item's colour at holder creation, so changing the colour
            // afterwards does not affect holders that already exist.
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(progressItemColor));
        }

        /**
         * No scroll animators for the progress item.
         */
        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
        }

    }
}
