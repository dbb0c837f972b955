/*
 * Fills main_item rows with each institution's title and an icon found by name, and opens that
 * institution's NewDuyuruActivity on a tap. The click handler first starts the activity with the
 * row's code as the "kurum" extra, then plays the slide transition. Only after that does it notify
 * the optional MyClickListener, which may be null.
 */
package com.renmeto.kurumduyurulari.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeto.kurumduyurulari.R;
import com.renmeto.kurumduyurulari.activities.NewDuyuruActivity;
import com.renmeto.kurumduyurulari.models.MainDataObject;

import java.util.ArrayList;

/**
 * The launcher list: one row per institution, its icon and title; a tap opens its announcements.
 */
public class MainRecyclerViewAdapter extends RecyclerView.Adapter<MainRecyclerViewAdapter.DataObjectHolder> {
    private Context context;
    private ArrayList<MainDataObject> mDataset;
    private MyClickListener myClickListener;

    /**
     * Hook for the host, called after navigation has already begun, with the adapter position and
     * the tapped row.
     */
    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;

        public DataObjectHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivKurum);
            title = (TextView) itemView.findViewById(R.id.tvKurum);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at click time, since the holder's position can differ from the one it was bound
            // at.
            int position = getAdapterPosition();
            Intent intent = new Intent(context, NewDuyuruActivity.class);
            intent.putExtra("kurum", mDataset.get(position).getCode());
            context.startActivity(intent);
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
            if (myClickListener != null)
                myClickListener.onItemClick(position, v);
        }
    }

    public MainRecyclerViewAdapter(Context context, ArrayList<MainDataObject> myDataset) {
        this.context = context;
        mDataset = myDataset;
    }

    /**
     * A new listener replaces the previous one; passing null turns the callback off.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        MainDataObject item = mDataset.get(position);
        holder.title.setText(item.getTitle());
        // Icons are looked up as drawables named "ic_" plus the code, for example "ic_meb".
        // getIdentifier returns 0 when no such drawable exists, so each code needs its icon.
        holder.icon.setImageResource(context.getResources().getIdentifier("ic_" + item.getCode(),
                "drawable", context.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
