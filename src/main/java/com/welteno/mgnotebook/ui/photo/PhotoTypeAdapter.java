/*
 * Binds a list of photo sizes to grid cells. Each cell shows an icon looked up by drawable name,
 * the title, and a caption of width, height and unit, and taps are passed to one optional
 * listener. setDatas only replaces the list, so the caller must call notifyDataSetChanged
 * afterwards; with no list set, the grid shows no cells. The listener can be set before or after
 * binding, because each click reads it at the moment of the tap.
 */
package com.welteno.mgnotebook.ui.photo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.ui.photo.model.PhotoType;

import java.util.List;

public class PhotoTypeAdapter extends RecyclerView.Adapter<PhotoTypeAdapter.MenuViewHolder> {
    private Context context;
    private List<PhotoType> datas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PhotoTypeAdapter(Context context) {
        this.context = context;
    }

    public List<PhotoType> getDatas() {
        return datas;
    }

    public void setDatas(List<PhotoType> datas) {
        // Keeps the given list itself and does not notify; a null list makes getItemCount return
        // zero.
        this.datas = datas;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the parent for its layout parameters but not attached, because
        // RecyclerView attaches it itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_type_item, parent, false);
        MenuViewHolder vHolder = new MenuViewHolder(itemView);
        return vHolder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        // The position is copied into a final local so the click listener can capture it; it holds
        // the position at bind time.
        final int finalPosition = position;
        final PhotoType bean = datas.get(position);
        ApplicationInfo appInfo = context.getApplicationInfo();
        // Resolves the icon name from the data to a drawable id in the app's package.
        int resId = context.getResources().getIdentifier(bean.getIcon(), "drawable", appInfo.packageName);
        // Every cell gets the same background colour, taken from the navi_color resource.
        holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.navi_color));
        holder.imageView.setImageResource(resId);
        holder.title.setText(bean.getTitle());
        // Joins the numbers and the unit with no spaces; for example, width 295, height 413 and
        // unit px give 295x413px.
        holder.subtitle.setText(bean.getWidth() + "x" + bean.getHeight() + bean.getUnit());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so taps do nothing until
                // setOnItemClickListener has been called.
                if (PhotoTypeAdapter.this.onItemClickListener != null) {
                    PhotoTypeAdapter.this.onItemClickListener.onItemClick(v, finalPosition, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView title;
        private TextView subtitle;
        private ImageView imageView;
        private RelativeLayout relativeLayout;

        /**
         * Looks up each child view once, when the holder is created, so binding needs no further
         * lookups.
         */
        public MenuViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.title = itemView.findViewById(R.id.title);
            this.subtitle = itemView.findViewById(R.id.sub_title);
            this.imageView = itemView.findViewById(R.id.lefImage);
            this.relativeLayout = itemView.findViewById(R.id.view_rl);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, PhotoType bean);
    }
}
