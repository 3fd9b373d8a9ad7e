/*
 * Binds a list of MenuBean rows into RecyclerView items inflated from menu_item, setting each
 * row's icon by drawable name, its title, its subtitle and an optional background colour. The
 * caller gives the list through setDatas and a click callback through setOnItemClickListener, and
 * onBindViewHolder reads both. getItemCount reports zero until a list is set. A click hands the
 * clicked view, the position it was bound at and the row's bean to the callback.
 */
package com.welteno.mgnotebook.ui.home.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.ui.home.model.MenuBean;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    /**
     * Held by reference, not copied, and null until setDatas is called; getItemCount treats null
     * as an empty list.
     */
    private List<MenuBean> datas;

    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public MenuAdapter(Context context) {
        this.context = context;

    }

    public List<MenuBean> getDatas() {
        return datas;
    }

    /**
     * Only swaps the reference, so the RecyclerView shows the new rows after the caller notifies
     * the adapter of the change.
     */
    public void setDatas(List<MenuBean> datas) {
        this.datas = datas;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);

        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {

        final MenuBean bean = this.datas.get(position);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Looks up a drawable whose file name is bean.image in the app's own package;
        // Resources.getIdentifier returns 0 when no such drawable exists.
        int resID = context.getResources().getIdentifier(bean.image,"drawable",applicationInfo.packageName);
        // A recycled row first gets menu_item's own background back.
        holder.relativeLayout.setBackgroundResource(R.color.navi_color);
        if (bean.color != null) {

            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot parse, which is not caught here.
            int  color = Color.parseColor(bean.color );
            // 0 is fully transparent black ("#00000000"), so that value keeps the layout's
            // background.
            if (color != 0)
            {
                holder.relativeLayout.setBackgroundColor(color);
            }
        }
        holder.imageView.setImageResource(resID);
        holder.title.setText(bean.title);

        holder.subtitle.setText(bean.subTitle);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The listener field is read when the click happens, not when the row is bound, so
                // a listener set after binding still receives clicks.
                if (onItemClickListener != null) {


                    onItemClickListener.onItemClick(v, position, bean);

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder, which reads datas without a null
        // check, is not called before setDatas.
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }
    /**
     * Finds the row's child views once per holder, so rebinding only sets their contents; root is
     * the whole row and receives the click.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView title;
        private  TextView subtitle;

        private ImageView imageView;
        private  RelativeLayout relativeLayout;
        public MenuViewHolder(View itemView) {
            super(itemView);

            this.root = itemView;

            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.sub_title);

            imageView = itemView.findViewById(R.id.lefImage);
            relativeLayout = itemView.findViewById(R.id.view_rl);


        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MenuBean subTab);
    }
}
