/*
 * Supplies ListView rows from a list of entries that each hold a title and an icon name. Each row
 * uses a shared row layout, and its icon is resolved by name. The adapter keeps the caller's list
 * by reference, and passing a null list leaves the previous list in place.
 */
package com.welteno.mgnotebook.ui.my.adapter;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.ui.home.model.MenuBean;

import java.util.List;

public class SettinglistAdapter extends BaseAdapter {
    private List<MenuBean> menuBeanList;

    @Override
    public int getCount() {
        // Reports zero rows until a list has been set, so the ListView can be attached before any
        // data arrives.
        return menuBeanList == null ? 0 : menuBeanList.size();
    }

    public List<MenuBean> getMenuBeanList() {
        return menuBeanList;
    }

    public void setMenuBeanList(List<MenuBean> menuBeanList) {
        if (menuBeanList != null) {
            // Keeps the caller's list object itself, so later changes to that list appear only
            // after another notifyDataSetChanged.
            this.menuBeanList = menuBeanList;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return menuBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the row layout only when the ListView has no recycled row to reuse.
        if(convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.setting_list_item, null);
        }
        ImageView icon = convertView.findViewById(R.id.lefImage);
        TextView title = convertView.findViewById(R.id.title);
        MenuBean bean = menuBeanList.get(position);
        ApplicationInfo appInfo = parent.getContext().getApplicationInfo();
        if (bean.image != null) {
            // Looks up the drawable by its resource name in the app's package; for example,
            // "logout" resolves to the id of the logout drawable.
            int resId = parent.getContext().getResources().getIdentifier(bean.image,  "drawable", appInfo.packageName);
            icon.setImageResource(resId);
        }
        title.setText(bean.title);
        return convertView;
    }


}
