/*
 * Binds a list of Events to recycled row views, one row per list element in list order. Ticking or
 * clearing a row's checkbox writes the flag to the database through LocalUtil.setBookmark and
 * updates the in-memory Events object. Because both are updated, a row that scrolls away and is
 * bound again shows the new state without a new query.
 */
package com.ralnovo.forml;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of entries: title, description, date and a bookmark toggle that stores the flag.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so getItemCount and binding always read
     * its current contents.
     */
    private ArrayList<Events> mDataset;

    /**
     * Looks up the four child views once, when the row is inflated, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        TextView date;
        CheckBox bookmark;

        ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            description = v.findViewById(R.id.description);
            date = v.findViewById(R.id.date);
            bookmark = v.findViewById(R.id.bookmark);
        }
    }

    public MyAdapter(ArrayList<Events> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the listener below can capture it. Each rebind replaces the listener,
        // so a recycled holder never writes to the entry it showed before.
        final Events event = mDataset.get(position);
        holder.title.setText(event.getTitle());
        holder.description.setText(event.getDescription());
        holder.date.setText(event.getDate());
        // The old listener is dropped before the stored state is shown, so binding stores nothing.
        holder.bookmark.setOnCheckedChangeListener(null);
        holder.bookmark.setChecked(event.isBookmarked());
        holder.bookmark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LocalUtil.setBookmark(event.getId(), isChecked);
                event.setBookmarked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, not an error.
        return mDataset.size();
    }
}
