/*
 * Binds each model_list entry of the caller's list to a grid cell: the name goes into judul, and
 * Glide loads the gambar URL into the image view. Each cell gets its own click listener, which
 * packs the mod's fields into an Intent for DetailActivity under the extras id, judul, gambar,
 * zip, format and val. The adapter keeps the caller's list reference rather than a copy, so
 * changes to that list only show after the usual RecyclerView notify calls.
 */
package com.quavevex.liverymodd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quavevex.liverymodd.R;
import com.quavevex.liverymodd.activity.DetailActivity;
import com.quavevex.liverymodd.model.model_list;

import java.util.List;

/**
 * Cells of the mod grid. A tap opens DetailActivity for the mod.
 */
public class AdapterList extends RecyclerView.Adapter<AdapterList.ViewHolder> {
    private final Context context;
    private final List<model_list> list;

    public AdapterList(Context context, List<model_list> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        model_list dt = list.get(position);
        holder.judul.setText(dt.getNama());
        Glide.with(context).load(dt.getGambar()).into(holder.gambar);
        holder.itemView.setOnClickListener(v -> {
            // The feed has no id: the position stands for it, as a decimal string.
            Intent intent = new Intent(context, DetailActivity.class);
            // The position is read when the tap happens, not when the cell was bound, so a cell
            // that has moved sends its current index; the second cell sends "1".
            intent.putExtra("id", String.valueOf(holder.getAdapterPosition()));
            intent.putExtra("judul", dt.getNama());
            intent.putExtra("gambar", dt.getGambar());
            intent.putExtra("zip", dt.getZip());
            // The feed-wide web_base value travels under the key format.
            intent.putExtra("format", dt.getWeb_base());
            // "0" marks an opening from the grid; the detail tests open with "1" from a
            // notification, and back then goes to MenuActivity.
            intent.putExtra("val", "0");
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView gambar;
        final TextView judul;

        ViewHolder(View itemView) {
            super(itemView);
            gambar = itemView.findViewById(R.id.gambar);
            judul = itemView.findViewById(R.id.judul);
        }
    }
}
