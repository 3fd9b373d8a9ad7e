/*
 * Shows images in a RecyclerView, each loaded with Glide from a file whose name is one entry of
 * the data list, inside the directory held in filePath. Set filePath before rows bind, because
 * every bind joins it with the row's name. setDatas swaps the list and redraws every row. A tap on
 * an image passes that row's position and full file path to the listener given at construction.
 */
package com.welteno.mgnotebook.ui.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welteno.mgnotebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CountAdapter extends RecyclerView.Adapter {

    private List<String> datas = new ArrayList<>();
    private OnImageItemClickListener listener;
    private Context context;
    private String filePath;

    public CountAdapter(Context context, OnImageItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<String> getDatas() {
        return datas;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * A null list is ignored and the old one kept. Otherwise the given list itself is stored, so
     * later changes to it appear after the next refresh.
     */
    public void setDatas(List<String> datas) {
        if (datas != null) {
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    public class CountViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public CountViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_iv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout's root size attributes are not applied to the inflated
        // row.
        View view = View.inflate(parent.getContext(), R.layout.image_item, null);
        return new CountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof  CountViewHolder) {
            CountViewHolder viewHolder = (CountViewHolder)holder;
            String fileName = datas.get(position);
            // The row's path is filePath joined with its name, so "/a/b" and "c.jpg" give
            // "/a/b/c.jpg".
            final File file = new File(filePath, fileName);
            Glide.with(context).load(file).into(viewHolder.imageView);
            // A new listener is set on every bind, so a recycled view always reports the position
            // and file of its latest binding.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, file.getPath());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface  OnImageItemClickListener {
        void onItemClick(int index, String path);
    }
}
