/*
 * Opens the ID photo entry screen. It parses the photo size list from the photo_type.json asset,
 * shows the entries flagged as hot in a two-column grid, and starts the photo screen with the
 * chosen size. The three fixed-size handlers pick entries from the full parsed list by index, so
 * they rely on the asset keeping those sizes in its first three places. Every size chosen on this
 * screen reaches the next screen through nextPage, which passes it as the "photoType" extra.
 */
package com.welteno.mgnotebook.ui.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.AndroidUtils;
import com.welteno.mgnotebook.common.NaviLinearLayout;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.photo.model.PhotoType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PhotoMainActivity extends BaseMainActivity {
    private static final String TAG = "MainActivity";
    private List<PhotoType> allSize;

    private RecyclerView menuView;
    private PhotoTypeAdapter menuAdapter;
    //0, 1, 2分别对应白底、蓝底，红底
    private int backgroundColor = 0;
    private static final int WHITE = 0;
    private static final int BLUE = 1;
    private static final int RED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_main);
        naviBar = findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        naviBar.titleText.setText("DIY证件照");
        initDatas();
    }

    //选择所有尺寸
    public void allSize(View view) {
        // A public method with one View parameter is the form Android needs for a click handler
        // named in a layout's onClick attribute. This one opens the full, searchable size list
        // instead of a single size.
        Intent intent = new Intent(PhotoMainActivity.this, PhotoTypeListActivity.class);
        startActivity(intent);
    }

    //选择一寸
    public void oneSize(View view) {
        // Index 0 is taken from the full parsed list, not the hot list, so it depends on the
        // asset's order. allSize is filled in initDatas, which onCreate runs before any click can
        // arrive.
        PhotoType photoType = allSize.get(0);
        nextPage(photoType);
    }

    //选择二寸
    public void twoSize(View view) {
        PhotoType photoType = allSize.get(1);
        nextPage(photoType);
    }

    //选择小二寸
    public void twoSmallSize(View view) {
        PhotoType photoType = allSize.get(2);
        nextPage(photoType);
    }

    //下一页
    private void nextPage(PhotoType bean) {
        Intent intent = new Intent(PhotoMainActivity.this, StillCutPhotoActivity.class);
        // The PhotoType object is passed as an extra, so it must be Serializable or Parcelable for
        // this putExtra call to compile.
        intent.putExtra("photoType", bean);
        startActivity(intent);
    }

    //获取证件照数据
    private void initDatas() {
        menuView = findViewById(R.id.menu_view);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        menuView.setLayoutManager(gridLayoutManager);

        menuAdapter = new PhotoTypeAdapter(this);
        menuView.setAdapter(menuAdapter);

        menuAdapter.setOnItemClickListener(new PhotoTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, PhotoType bean) {
                nextPage(bean);
            }
        });

        String json = AndroidUtils.getAssetJson(this, "photo_type.json");
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds PhotoType objects rather
        // than maps.
        allSize = gson.fromJson(json, new TypeToken<List<PhotoType>>() {
        }.getType());
        List<PhotoType> hotSize = new ArrayList<>();
        // Only entries whose hot value is 1 go into the grid; all others can be reached only
        // through the all-sizes list.
        for (PhotoType bean : allSize) {
            if (bean.getHot() == 1) {
                hotSize.add(bean);
            }
        }
        menuAdapter.setDatas(hotSize);
        // Needed because setDatas only swaps the list and does not notify the RecyclerView.
        menuAdapter.notifyDataSetChanged();
    }
}
