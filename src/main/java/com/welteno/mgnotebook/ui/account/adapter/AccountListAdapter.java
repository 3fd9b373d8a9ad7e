/*
 * Backs a list of accounts. setDatas copies accounts into the adapter's own list, and getView
 * builds each row from that list: the name, a masked account string from SetFieldDesensitization,
 * a category label on a CharAvatarView and a lock icon. getText turns the account's type code into
 * that label, and getImage separately draws a round badge bitmap of up to two characters.
 */
package com.welteno.mgnotebook.ui.account.adapter;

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
import com.welteno.mgnotebook.common.SetFieldDesensitization;
import com.welteno.mgnotebook.db.contact.Account;
import com.welteno.mgnotebook.ui.contact.view.CharAvatarView;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    /**
     * Created once and never reassigned, so it is never null. getDatas hands out this same list,
     * so a caller that changes it must call notifyDataSetChanged itself.
     */
    private List<Account> datas = new ArrayList<>();

    public List<Account> getDatas() {
        return datas;
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the contents are replaced,
     * so later changes to the caller's list do not reach the adapter.
     */
    public void setDatas(List<  Account > datas) {
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (datas != null) {
            return this.datas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row rather than reusing convertView.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_item, parent, false);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        ImageView lockImage = (ImageView) rootView.findViewById(R.id.lock_im);
        TextView sub_title = (TextView) rootView.findViewById(R.id.sub_title);
        CharAvatarView avatar = (CharAvatarView)rootView.findViewById(R.id.lefImage);


        Account data = this.datas.get(position);
        title.setText(data.getName());
        sub_title.setText(SetFieldDesensitization.dealString(data.getAccount(),data.getType()));
        avatar.setText(getText(data.getType()));

        // The lock icon shows only for an open password of at least six characters: "12345" hides
        // it and "123456" shows it.
        if(data.getOpenPassword()!=null&&data.getOpenPassword().length()>5) {
               lockImage.setVisibility(View.VISIBLE);
        }else
        {
            lockImage.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Maps the type codes "1" to "8" to fixed labels, and any other code gets the default label. A
     * null type throws NullPointerException from the string switch.
     */
    private String getText(String type) {
        switch (type) {
            case "1":
                return "社交";
            case "2":
                return "游戏";
            case "3":
                return "购物";
            case "4":
                return "工作";
            case "5":
                return "视频";
            case "6":
                return "银行";
            case "7":
                return "学习";
            case "8":
                return "邮箱";
            default:
                return "其他";
        }
    }

    /**
     * Returns null for null or empty text and keeps at most the first two characters, so "abc" is
     * drawn as "ab".
     */
    public Bitmap getImage(String text){
        if (text == null||TextUtils.isEmpty(text)){
            return null;
        }

        if(text.length()>2)
        {
            text=text.substring(0,2);
        }


        int height = 60;
        int width=60;
        //创建bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        //指定背景颜色
        paint.setColor(Color.rgb(243,243,243));

        //指定抗锯齿
        paint.setAntiAlias(true);

        //指定防抖动
        paint.setDither(true);

        //绘制圆形背景
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);

        //字体大小
        paint.setTextSize(15);

        //字体颜色
        paint.setColor(Color.WHITE);

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        // top is negative and bottom is positive, so this centers the glyph box vertically: with
        // top -14 and bottom 4 the baseline is (60 - 4 + 14) / 2 = 35.
        int baseline = (height - fontMetrics.bottom - fontMetrics.top) / 2;

        //计算文字宽度
        float textWidth = paint.measureText(text);

        //从中间算起
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTextSize(15);
        paint.setColor(Color.rgb(203,90,76));

        canvas.drawText(text, width/2, baseline, paint);

        return  bitmap;

    }


}
