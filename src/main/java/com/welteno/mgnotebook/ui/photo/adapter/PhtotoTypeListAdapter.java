/*
 * Supplies a list view with one row per PhotoType, showing its title, a size line and a character
 * avatar made from the title. setDatas copies the given models into the adapter's own list and
 * refreshes the view. getView inflates a new row for every position and does not use convertView.
 * getImage is a separate helper that draws a 60-pixel round bitmap holding a name's first
 * characters; getView does not call it.
 */
package com.welteno.mgnotebook.ui.photo.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.ui.contact.view.CharAvatarView;
import com.welteno.mgnotebook.ui.photo.model.PhotoType;

import java.util.ArrayList;
import java.util.List;

public class PhtotoTypeListAdapter extends BaseAdapter {

    /**
     * setDatas replaces the contents in place instead of assigning a new list, so a reference
     * taken from getDatas stays current after later updates.
     */
    private List<PhotoType> datas = new ArrayList<>();

    public List<PhotoType> getDatas() {
        return datas;
    }

    /**
     * A null argument is ignored and the current rows stay. An empty list clears every row.
     */
    public void setDatas(List<PhotoType> models) {
        if (models != null) {
            datas.clear();
            datas.addAll(models);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (datas != null) {
            return datas.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different model after setDatas reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phototype_list_item, parent, false);
        TextView title = view.findViewById(R.id.title);
        ImageView lockImage = view.findViewById(R.id.lock_im);
        TextView subTitle = view.findViewById(R.id.sub_title);
        CharAvatarView charAvatarView = view.findViewById(R.id.lefImage);
        PhotoType model = datas.get(position);
        title.setText(model.getTitle());
        // The parts are joined without spaces, so width 1080, height 1920 and unit "px" show as
        // "1080x1920px".
        subTitle.setText(model.getWidth()+ "x"+model.getHeight() +model.getUnit());
        charAvatarView.setText(model.getTitle());

        return view;
    }

    public Bitmap getImage(String strName) {
        // Null and empty names both return null instead of a bitmap.
        if(strName == null || TextUtils.isEmpty(strName)) {
            return null;
        }
        // 取头两个字符
        if(strName.length() > 2) {
            strName = strName.substring(0, 2);
        }

        int imgSize = 60; // 图片大小
        Bitmap bmp = Bitmap.createBitmap(imgSize, imgSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(243, 243, 243)); //背景
        paint.setAntiAlias(true);
        paint.setDither(true);
        // A radius of half the size, centred at 30,30, makes the circle fill the 60x60 square edge
        // to edge.
        canvas.drawCircle(imgSize/2, imgSize/2, imgSize/2, paint);

        // 写字
        float txtSize = 15f;
        paint.setTextSize(txtSize);
        paint.setColor(Color.WHITE);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Font metrics give top as a negative offset and bottom as a positive one, so this
        // baseline centres the glyph box vertically; for example, top -16 and bottom 4 give (60 -
        // 4 + 16) / 2 = 36.
        int baseline = (imgSize - fontMetrics.bottom - fontMetrics.top) / 2;
        float txtWidth = paint.measureText(strName);
        // With CENTER alignment the x of 30 passed to drawText marks the middle of the text rather
        // than its left edge.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15);
        paint.setColor(Color.rgb(203, 90, 76)); // 字体

        canvas.drawText(strName, imgSize / 2, baseline, paint);

        return bmp;
    }
}
