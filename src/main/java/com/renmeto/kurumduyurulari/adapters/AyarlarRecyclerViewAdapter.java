/*
 * Lists the institutions with a checkbox each and saves the whole selection on every toggle. Each
 * tick updates both the row's AyarlarDataObject, which onBindViewHolder reads back, and the static
 * durum array. durum is then written whole through Bilgiler.saveArray under "ayarlar". Row
 * positions and durum indices must line up, so durum needs at least as many entries as the
 * dataset.
 */
package com.renmeto.kurumduyurulari.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renmeto.kurumduyurulari.R;
import com.renmeto.kurumduyurulari.models.AyarlarDataObject;
import com.renmeto.kurumduyurulari.utils.Bilgiler;

import java.util.ArrayList;

/**
 * The institutions to be notified of: a toggle stores the choice under "ayarlar".
 */
public class AyarlarRecyclerViewAdapter extends RecyclerView.Adapter<AyarlarRecyclerViewAdapter.DataObjectHolder> {
    /**
     * Static, so every instance shares it and each constructor call replaces it; the last adapter
     * built owns it.
     */
    public static Boolean[] durum;
    private Context context;
    private ArrayList<AyarlarDataObject> mDataset;

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        CheckBox checkBox;

        public DataObjectHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvAyarKurum);
            checkBox = (CheckBox) itemView.findViewById(R.id.chbAyarKurum);
            // Only the box listens, so a tap elsewhere on the row changes nothing.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            mDataset.get(position).setChecked(checkBox.isChecked());
            durum[position] = checkBox.isChecked();
            Bilgiler.saveArray(durum, "ayarlar", context);
        }
    }

    public AyarlarRecyclerViewAdapter(Context context, ArrayList<AyarlarDataObject> myDataset, Boolean[] durum) {
        this.context = context;
        this.mDataset = myDataset;
        AyarlarRecyclerViewAdapter.durum = durum;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ayarlar_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.title.setText(mDataset.get(position).getTitle());
        // Setting the tick from the model on every bind keeps a recycled row from showing its
        // previous row's state.
        holder.checkBox.setChecked(mDataset.get(position).isChecked());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
