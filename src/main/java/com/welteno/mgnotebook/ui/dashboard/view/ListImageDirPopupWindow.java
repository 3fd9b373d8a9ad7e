/*
 * Shows a full-screen popup that lists image folders in a vertical RecyclerView with dividers.
 * Each row shows the folder's first image, loaded with Glide, and a label of its count and name.
 * Tapping a row first dismisses the popup, then passes that folder to the OnImageDirSelected
 * listener. That listener must be set through setOnImageDirSelected before any row is tapped.
 * showAtDropDownCenter toggles the popup: it shows it when hidden and closes it when visible.
 */
package com.welteno.mgnotebook.ui.dashboard.view;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.ui.dashboard.model.ImageFloder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListImageDirPopupWindow extends PopupWindow {

    /**
     * Receives the chosen folder. The adapter callback calls it without a null check, so it has to
     * be assigned before the user can tap a row.
     */
    private OnImageDirSelected onImageDirSelected;

    public void setOnImageDirSelected(OnImageDirSelected onImageDirSelected) {
        this.onImageDirSelected = onImageDirSelected;
    }

    public static interface OnImageDirSelected {
        public void selected(ImageFloder imageFloder);
    }


    RecyclerView recycl_camera_list;


    /**
     * Builds the popup's view, list and adapter, then sizes the window to the whole default
     * display. The adapter keeps the given floders list by reference, not a copy.
     */
    public ListImageDirPopupWindow(Activity ctx, List<ImageFloder> floders) {
        super();
        //加载popupWindow布局
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_dir_camera, null);
        recycl_camera_list = (RecyclerView) view.findViewById(R.id.recycl_camera_list);
        setContentView(view);
        // The item parameter is already typed ImageFloder, so the instanceof test only rejects a
        // null item.
        ListAdapter adapter = new ListAdapter(ctx, floders, new ListItemOnclik() {
            @Override
            public void onClickItem(int position, ImageFloder item) {
                if (item instanceof ImageFloder) {
                    onImageDirSelected.selected(item);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        recycl_camera_list.setLayoutManager(layoutManager);
        recycl_camera_list.addItemDecoration(new DividerItemDecoration(ctx,DividerItemDecoration.VERTICAL));
        recycl_camera_list.setAdapter(adapter);



        //点击外部popupWindow消失
        this.setFocusable(true);
        this.setTouchable(true);


        // Width and height come from the default display in pixels. The popup therefore covers the
        // screen, and tapping hide_view or touching outside closes it.
        Display Dis = ctx.getWindowManager().getDefaultDisplay();
        int width = Dis.getWidth();
        int height = Dis.getHeight();
        //设置弹出窗体的宽
        this.setWidth(width);
        //设置弹出窗体的高
        this.setHeight(height);

        // The hide_view area inside the layout dismisses the popup when tapped.
        view.findViewById(R.id.hide_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示popupWindow，已显示时则关闭
     */
    public void showAtDropDownCenter(View parent) {

        // Outside touches are enabled again on every call, just before the popup is shown or
        // dismissed.
        setOutsideTouchable(true);
        // Each call flips the state: a hidden popup is shown, and a visible one is dismissed.
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // The popup uses Gravity.TOP with zero offsets, so it sits at the top of the window
            // whatever position the parent view has.
            showAtLocation(parent, Gravity.TOP,0,0);
        } else {
            this.dismiss();
        }

    }

    /**
     * Internal callback from the adapter to the popup, carrying the tapped row's position and its
     * folder.
     */
    interface ListItemOnclik {
        void onClickItem(int position, ImageFloder item);
    }

    /**
     * Binds each ImageFloder to a row. It reads directly from the list it was given, so size and
     * order follow that list.
     */
    class ListAdapter extends RecyclerView.Adapter<ImageFloderViewHolder> {

        private Context context;
        private List<ImageFloder> floders = new ArrayList<>();
        private ListItemOnclik listItemOnclik;

        public ListAdapter(Context context, List<ImageFloder> floders, ListItemOnclik listItemOnclik) {
            this.context = context;
            this.floders = floders;
            this.listItemOnclik = listItemOnclik;
        }


        public List<ImageFloder> getFloders() {
            return floders;
        }

        public void setFloders(List<ImageFloder> floders) {
            this.floders = floders;
        }

        public ListItemOnclik getListItemOnclik() {
            return listItemOnclik;
        }

        public void setListItemOnclik(ListItemOnclik listItemOnclik) {
            this.listItemOnclik = listItemOnclik;
        }

        @NonNull
        @Override
        public ImageFloderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_list_camera, null);
            return new ImageFloderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageFloderViewHolder holder, int position) {
            final ImageFloder imageFloder = floders.get(position);
            // getFirstImagePath becomes a File for Glide, which loads it as the row thumbnail.
            final File floderItem = new File(imageFloder.getFirstImagePath());
            Glide.with(context).load(floderItem).into(holder.leftImage);
            // The label puts the count first, for example a count of 12 and the name Camera give
            // "(12) Camera".
            holder.textView.setText("(" + imageFloder.getCount() + ") " + imageFloder.getName());
            //设置监听


            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does nothing while no callback is set. Otherwise the popup is
                    // dismissed before the callback runs, so the listener acts with the popup
                    // already closed.
                    if (listItemOnclik != null) {
                        dismiss();
                        listItemOnclik.onClickItem(position, imageFloder);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return floders.size();
        }
    }

    /**
     * Caches the row's root view, which takes the click, plus its thumbnail and label views.
     */
    class ImageFloderViewHolder extends RecyclerView.ViewHolder {
        public ImageView leftImage;
        public TextView textView;
        public View root;

        public ImageFloderViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root_view);
            leftImage = itemView.findViewById(R.id.leftImage);
            textView = itemView.findViewById(R.id.text_tv);
        }
    }

}
