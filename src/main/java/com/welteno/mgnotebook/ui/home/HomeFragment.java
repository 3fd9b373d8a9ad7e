/*
 * Builds the home screen, with an image banner at the top and a two-column menu grid below it.
 * Menu entries are parsed from the asset menu.json, and entries whose status is "1" are left out.
 * A tapped entry either starts the HMS scanner (after a camera permission check), opens
 * AgentWebActivity with the entry's url, or starts the activity named by packageName. Any failure
 * shows a toast. The banner first shows a local drawable and is then refreshed from
 * HttpUtils.getBannerList, so initTest has to create imageAdapter before that request's callback
 * runs.
 */
package com.welteno.mgnotebook.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.AndroidUtils;
import com.welteno.mgnotebook.common.HttpUtils;
import com.welteno.mgnotebook.http.CommCallback;
import com.welteno.mgnotebook.ui.baseActivity.BaseFragment;
import com.welteno.mgnotebook.ui.home.adapter.MenuAdapter;
import com.welteno.mgnotebook.ui.home.model.MenuBean;
import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {

    private HomeViewModel homeViewModel;
    private RecyclerView menuView;

    private Banner banner;
    private BannerImageAdapter imageAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // A new HomeViewModel is made on every onCreateView. The grid, the click listener and the
        // menu data all use its single MenuAdapter.
        homeViewModel = new HomeViewModel(getContext());


        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // banner init
        banner = (Banner) root.findViewById(R.id.banner);


        banner.setIndicatorNormalColor(getResources().getColor(R.color.navi_color));
        banner.setIndicatorNormalWidth(100);
        banner.setIndicatorHeight(60);
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);



        // 菜单列表
        menuView = root.findViewById(R.id.menu_view);
        // Two columns, so the menu entries fill the grid two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        menuView.setLayoutManager(layoutManager);
        menuView.setAdapter(homeViewModel.getMenuAdapter());
        // 点击事件
        homeViewModel.getMenuAdapter().setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, final MenuBean item) {
                // packageName is matched by substring and then used as a fully qualified class
                // name. A null name throws in contains(), and the catch below turns that into the
                // toast.
                String packageName = item.packageName;
                try {
                    if (packageName.contains("ScanKitActivity")){
                        // Permission check from BaseFragment with request code 999. When it is
                        // granted, the scan starts on the host activity with request code 1.
                        if (checkReadPermission(
                                "android.permission.CAMERA", 999)) {
                            ScanUtil.startScan(getActivity(), 1,
                                    new HmsScanAnalyzerOptions.Creator().create());
                        } else {
                            Toast t = Toast.makeText(getContext(), "需要权限才能保存到相册", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            t.show();
                        }
                    }else if (packageName.contains("AgentWebActivity")) {
                        Class<?> forName = Class.forName(packageName);
                        Intent intent = new Intent(getActivity(), forName);
                        intent.putExtra("url",item.url);
                        startActivity(intent);
                    }else{
                        Class<?> forName = Class.forName(packageName);
                        Intent intent = new Intent(getActivity(), forName);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), "尽请期待", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        initDatas();

        return root;
    }

    /**
     * Fills the menu from the asset, then sets up the banner: local slide first, remote request
     * second.
     */
    private void initDatas() {
        String assetJson = AndroidUtils.getAssetJson(getActivity(),"menu.json");
        Gson gson = new Gson();
        // Gson parses into a raw List of Maps, and each field is cast to String. The fields
        // therefore have to be JSON strings or absent.
        List<Map> menuList = gson.fromJson(assetJson, List.class);
        List<MenuBean> menuBeansList = new ArrayList<>();
        for (Map item:menuList){
            String status =((String) item.get("status")) ;
            // Only the exact string "1" skips an entry. A status of "0", or no status at all
            // (which gives null), keeps it.
            if ("1".equals(status)){
                continue;
            }
            MenuBean entity = new MenuBean();
            entity.image = (String) item.get("image");
            entity.title = (String) item.get("title");
            entity.subTitle = (String) item.get("subTitle");
            entity.packageName = (String) item.get("packageName");
            entity.color = (String) item.get("color");
            entity.url = (String) item.get("url");
            menuBeansList.add(entity);
        }

        homeViewModel.getMenuAdapter().setDatas(menuBeansList);
        homeViewModel.getMenuAdapter().notifyDataSetChanged();

        // This must run before reuqestBanner, because the request callback writes into the
        // imageAdapter created here.
        initTest();
        // 请求头部banner图数据
        reuqestBanner();
    }

    /**
     * Sends an empty parameter map. A non-empty result replaces the banner slides, a null or empty
     * result keeps the local slide, and a failure is only logged.
     */
    private void reuqestBanner() {
        Map<String, String> stringStringMap = new HashMap<>();
        HttpUtils.getBannerList(getContext(), stringStringMap, new CommCallback<List<ImageBannerBean>>() {
            @Override
            public void onSucess(List<ImageBannerBean> data) {
                if (data == null || data.size()==0){
                    return;
                }
                imageAdapter.setDatas(data);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {
                Log.e("请求头部失败：",msg);
            }
        });
    }


    private void initTest() {


        List<ImageBannerBean> dataList = new ArrayList<>();

        ImageBannerBean bean =new ImageBannerBean();
        // Looks up the drawable id by its resource name through AndroidUtils, giving a single
        // local slide with no url.
        int image = AndroidUtils.getDrawable(getActivity(),"banner2");
        bean.res = image;
        dataList.add(bean);

        // Each slide first shows its drawable res. When a url is set, Glide loads that url and
        // keeps res as the placeholder until the image arrives.
        imageAdapter=new BannerImageAdapter<ImageBannerBean>(dataList) {
            @Override
            public void onBindView(BannerImageHolder holder, ImageBannerBean data, int position, int size) {

                if (holder instanceof BannerImageHolder) {
                    BannerImageHolder imageHolder = ((BannerImageHolder) holder);
                    ImageBannerBean imageBannerBean = data;

                    imageHolder.imageView.setImageResource(imageBannerBean.res);
                    imageHolder.imageView.getDrawable();

                    // 有网络图片地址时加载，本地图片作为占位图
                    if (imageBannerBean.url!=null) {
                        Glide.with(getActivity()).load(imageBannerBean.url).placeholder(imageBannerBean.res).into(imageHolder.imageView);
                    }
                }

            }
        };

        banner.setAdapter(imageAdapter);
    }


}
