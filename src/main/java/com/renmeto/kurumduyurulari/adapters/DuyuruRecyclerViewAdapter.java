/*
 * Binds announcements to duyuru_item rows and turns touches into navigation. A tap starts
 * WebviewActivity with the row's url and this adapter's institution code. A long press hands the
 * title, date, link and institution name to NewDuyuruActivity.paylas. The two typefaces are loaded
 * once in the constructor and only swapped per bind. Holder callbacks read mDataset at
 * getAdapterPosition(), so the list must match what is shown.
 */
package com.renmeto.kurumduyurulari.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeto.kurumduyurulari.R;
import com.renmeto.kurumduyurulari.activities.NewDuyuruActivity;
import com.renmeto.kurumduyurulari.activities.WebviewActivity;
import com.renmeto.kurumduyurulari.models.DuyuruDataObject;
import com.renmeto.kurumduyurulari.utils.Bilgiler;
import com.renmeto.kurumduyurulari.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An institution's announcements, drawn as DuyuruActivity draws its rows: "YENİ" and bold when
 * new, the date, the unit hidden when empty. A tap opens the announcement, a long press shares it.
 */
public class DuyuruRecyclerViewAdapter extends RecyclerView.Adapter<DuyuruRecyclerViewAdapter.DataObjectHolder> {
    private Context context;
    private ArrayList<DuyuruDataObject> mDataset;
    /**
     * The institution code for every row. It goes into the web page's intent and, through
     * kurumlarKOD, picks the name used for sharing.
     */
    private String kurum;
    private Typeface fontNormal, fontBold;

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        TextView tvYeni, tvDuyuru, tvTarih, tvBirim;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvYeni = (TextView) itemView.findViewById(R.id.tvYeni);
            tvDuyuru = (TextView) itemView.findViewById(R.id.tvDuyuru);
            tvTarih = (TextView) itemView.findViewById(R.id.tvTarih);
            tvBirim = (TextView) itemView.findViewById(R.id.tvBirim);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("url", mDataset.get(getAdapterPosition()).getUrl());
            intent.putExtra("kurum", kurum);
            context.startActivity(intent);
            // The slide animation runs only when started from an Activity, since a plain Context
            // has no transition to override.
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        }

        @Override
        public boolean onLongClick(View v) {
            DuyuruDataObject item = mDataset.get(getAdapterPosition());
            // A date of "00.00.0000" is left out of the shared text. A date of "16.12.2026"
            // becomes " (16.12.2026)  ", including the two trailing spaces, and is appended to the
            // title.
            String tarih = item.getDate().equals("00.00.0000") ? "" : " (" + item.getDate() + ")  ";
            // context must be a NewDuyuruActivity for the cast below, and kurum must be one of
            // kurumlarKOD for this lookup.
            String kurumTitle = Bilgiler.kurumlarBASLIK[Arrays.asList(Bilgiler.kurumlarKOD).indexOf(kurum)];
            ((NewDuyuruActivity) context).paylas(item.getTitle() + tarih, Uri.parse(item.getUrl()), kurumTitle);
            // Returning true consumes the long press, so no tap follows it.
            return true;
        }
    }

    public DuyuruRecyclerViewAdapter(Context context, ArrayList<DuyuruDataObject> myDataset, String kurum) {
        this.context = context;
        this.mDataset = myDataset;
        this.kurum = kurum;
        // Fonts come from assets/fonts through Constants' full paths; loading them here keeps
        // asset reads out of binding.
        fontNormal = Typeface.createFromAsset(context.getAssets(), Constants.mainFontWithPath);
        fontBold = Typeface.createFromAsset(context.getAssets(), Constants.mainBoldFontWithPath);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.duyuru_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        DuyuruDataObject item = mDataset.get(position);
        holder.tvDuyuru.setText(item.getTitle());
        holder.tvDuyuru.setTypeface(item.isBold() ? fontBold : fontNormal);
        // Text and visibility are both reset on every bind, so a recycled row drops an earlier
        // "YENİ".
        holder.tvYeni.setText(item.isNew() ? "YENİ" : "");
        holder.tvYeni.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
        holder.tvTarih.setText(item.getDate());
        holder.tvBirim.setText(item.getAgency());
        // INVISIBLE rather than GONE keeps the unit's space, so rows without a unit keep the same
        // layout.
        holder.tvBirim.setVisibility(item.getAgency().isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
