/*
 * Backs a contact list: setDatas copies a caller's list into the adapter's own list and asks the
 * view to redraw, and getView builds one row per position showing the name, the mobile number and
 * a CharAvatarView given the name. getImage is separate from the rows: it draws a 60x60 round
 * badge bitmap from up to two leading characters of a string.
 */
package com.welteno.mgnotebook.ui.contact.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.db.contact.Contact;
import com.welteno.mgnotebook.ui.contact.view.CharAvatarView;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {


    /**
     * The adapter owns this list. setDatas replaces its contents but keeps the same object, so a
     * list returned by getDatas is still the one the adapter reads.
     */
    private List<Contact> datas = new ArrayList<Contact>();

    public ContactListAdapter() {
    }

    public List<Contact> getDatas() {
        return datas;
    }

    public void setDatas(List<Contact> datas) {
        // A null argument is ignored and the current rows stay. A non-null argument replaces every
        // row and notifies observers, even when it is empty.
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when rows before it are removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call. Passing parent with attachToRoot false applies
        // the parent's layout params without adding the row to it.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView subTitle = (TextView) convertView.findViewById(R.id.sub_title);
        CharAvatarView leftImage = (CharAvatarView) convertView.findViewById(R.id.lefImage);

        Contact contact = datas.get(position);
        title.setText(contact.getName());
        subTitle.setText(contact.getMobile());
        leftImage.setText(contact.getName());

        return convertView;
    }

    public Bitmap getImage(String content) {
        if (content != null && !TextUtils.isEmpty(content)) {
            // Only the first two characters are drawn; for example "Zhang" becomes "Zh".
            if (content.length() > 2) {
                content = content.substring(0, 2);
            }
            Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            //创建画布
            Canvas canvas = new Canvas(bitmap);

            Paint cPaint = new Paint();
            cPaint.setColor(Color.rgb(243, 243, 243));
            cPaint.setAntiAlias(true);
            cPaint.setDither(true);
            canvas.drawCircle(30, 30, 30, cPaint);

            cPaint.setTextSize(15);
            cPaint.setColor(Color.WHITE);
            Paint.FontMetricsInt fontMetrics = cPaint.getFontMetricsInt();
            // This centres the text vertically in the 60px square. top is negative and bottom is
            // positive, so with example values top -14 and bottom 4 the baseline is (60 - 4 + 14)
            // / 2 = 35.
            int baseline = (60 - fontMetrics.bottom - fontMetrics.top) / 2;
            cPaint.measureText(content);
            cPaint.setTextAlign(Paint.Align.CENTER);
            cPaint.setTextSize(15);
            cPaint.setColor(Color.rgb(203, 90, 76));
            // Because of CENTER alignment, x = 30 puts the text's horizontal middle on the
            // circle's centre.
            canvas.drawText(content, 30, baseline, cPaint);

            return bitmap;
        }
        return null;
    }
}
