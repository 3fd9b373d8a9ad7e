/*
 * Builds the profile tab: inflates the layout, fills the avatar, name and motto from the current
 * UserManager user, and wires each entry to open its own activity. updatViews decides from login
 * state which entries show. Login state is read again when UserInfoActivity or LoginActivity
 * return with request code 100 and OK, and in onResume, which switches to the logged-out look if
 * the user has left. Storage and camera permission are checked once when the views are set up, and
 * the resulting flag gates the scan-history and ID-card screens. An adaptive banner ad is created
 * after the container is laid out and follows the fragment's pause, resume and destroy callbacks.
 */
package com.welteno.mgnotebook.ui.my;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.common.HttpUtils;
import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.contact.User;
import com.welteno.mgnotebook.ui.about.AboutActivity;
import com.welteno.mgnotebook.ui.account.AccountListActivity;
import com.welteno.mgnotebook.ui.contact.ContactHistoryMainActivity;
import com.welteno.mgnotebook.ui.dashboard.RecogitionHistoryActivity;
import com.welteno.mgnotebook.ui.dashboard.RemoteDetectionActivity;
import com.welteno.mgnotebook.ui.learn.IDCardRecognitionActivity;
import com.welteno.mgnotebook.ui.login.LoginActivity;
import com.welteno.mgnotebook.ui.login.UserInfoActivity;
import com.welteno.mgnotebook.ui.web.WebSiteMainActivity;
import com.welteno.mgnotebook.webView.AgentWebActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyInfoFragment extends Fragment {

    private MyInfoViewModel myInfoViewModel;
    private ImageButton headerImage;
    private TextView login_tv;
    private TextView user_zuoyou;
    private LinearLayout text_scan_ll;
    private LinearLayout contact_ll;
    private LinearLayout account_ll;
    private LinearLayout user_history_ll;
    private LinearLayout logout;
    /**
     * Becomes true only when both READ_EXTERNAL_STORAGE and CAMERA are granted, either at setup or
     * in onRequestPermissionsResult; nothing in this class sets it back to false.
     */
    private boolean permission = false;
    private LinearLayout idcard_view;
    private LinearLayout doc_view;


    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        myInfoViewModel =
                new ViewModelProvider(this).get(MyInfoViewModel.class);
        View root = inflater.inflate(R.layout.fragment_my, container, false);
        myInfoViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
            }
        });




        headerImage = root.findViewById(R.id.header_image);
        login_tv = root.findViewById(R.id.login_tv);
        user_zuoyou = root.findViewById(R.id.user_zuoyou);

        doc_view = root.findViewById(R.id.doc_view);
        doc_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), RemoteDetectionActivity.class);
                intent.putExtra("model_type", "Doc Text");
                intent.putExtra("picture_type", "select image");
                getActivity().startActivity(intent);
            }
        });

        LinearLayout gotoAbout = root.findViewById(R.id.gotoAbout);
        gotoAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAbout();
            }
        });

        LinearLayout setting_ll = root.findViewById(R.id.setting_ll);
        setting_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSetting();
            }
        });
        // This visibility is set again by updatViews inside addClickListner, which uses the same
        // login rule.
        logout = root.findViewById(R.id.logout);
        if(UserManager.getInstance().isLogined()) {
            logout.setVisibility(View.VISIBLE);
        }else {
            logout.setVisibility(View.GONE);
        }

        idcard_view = root.findViewById(R.id.idcard_view);
        idcard_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoIdCard();
            }
        });

        LinearLayout web_view = root.findViewById(R.id.web_view);
        web_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebSiteMainActivity.class);
                startActivity(intent);
            }
        });



        // These four fields must be assigned before addClickListner runs, since it attaches
        // listeners to them and updatViews changes their visibility.
        user_history_ll = root.findViewById(R.id.user_history_ll);
        account_ll = root.findViewById(R.id.account_ll);
        text_scan_ll = root.findViewById(R.id.text_scan_ll);
        contact_ll = root.findViewById(R.id.contact_ll);



        // addClickListner also reads idcard_view, doc_view and logout through updatViews, so it
        // has to come after all the findViewById calls above.
        addClickListner();

        // The completion callback is empty, and the banner load below does not wait for
        // initialization to finish.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = root.findViewById(R.id.google_banner_view);
        // Posting defers loadBanner until after the container has been laid out, so getAdSize can
        // read its real width instead of 0.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });


        return root;
    }


    @Override
    public void onPause() {
        // The banner is paused before the fragment itself pauses, and resumed only after
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // 注销账号 in 设置 logs out while this tab is covered.
        if (!UserManager.getInstance().isLogined()) {
            // Only the logged-out case is handled here; a login is shown through onActivityResult
            // instead.
            showLoggedOut();
        }
    }



    /** Called before the fragment is destroyed. */
    @Override
    public void onDestroy() {
        // Releases the banner's resources; adView is null if loadBanner never ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Each call replaces any earlier AdView, and removeAllViews makes sure the container holds
     * only the new one.
     */
    private void loadBanner() {
        // Create the ad view. The banner of an earlier view of this fragment is destroyed first.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(getActivity());
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX");
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // The size is worked out from the container width after the view has been added, then
        // applied before loadAd.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);


        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /** Determine the screen width (less decorations) to use for the ad width. */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth is in pixels and is 0 until the container has been laid out.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp. For example, a 1080 px container at density 2.75 gives 392.7,
        // which the cast truncates to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }


    private void addClickListner() {
        // The returned user is dereferenced without a null check, so getUser must return an object
        // even when nobody is logged in.
        User user = UserManager.getInstance().getUser();
        if(user.getImageUrl() != null) {
            Glide.with(getActivity()).load(user.getImageUrl()).placeholder(R.drawable.header_boy).into(headerImage);
        }
        if(user.getMark() != null) {
            user_zuoyou.setText(user.getMark());
        }

        if(user.getMobile() != null) {
            login_tv.setText(user.getMobile());
        }

        // Written after the mobile number, so a non-null user name replaces it on screen.
        if(user.getUserName() != null) {
            login_tv.setText(user.getUserName());
        }

        updatViews();

        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the avatar does nothing while logged out; only login_tv leads to
                // LoginActivity.
                if(UserManager.getInstance().isLogined()) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    // Both activities use request code 100, so the result of either is handled by
                    // the same branch in onActivityResult.
                    startActivityForResult(intent, 100);
                }
            }
        });

        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserManager.getInstance().isLogined()) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivityForResult(intent, 100);
                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new android.app.AlertDialog.Builder(getActivity(),R.style.NewDialogTheme).setTitle("提示").setMessage("确定要退出登陆？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The views are reset right away through showLoggedOut, without waiting
                        // for onResume.
                        UserManager.getInstance().logout(getContext());
                        Toast.makeText(getContext(), "退出成功", Toast.LENGTH_SHORT).show();
                        showLoggedOut();
                    }
                }).show();
            }
        });


        account_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AccountListActivity.class);
                startActivity(intent);
            }
        });
        text_scan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read when the entry is tapped, so a permission granted after setup
                // takes effect without rebuilding the view.
                if (!permission) {
                    Toast.makeText(getContext(), "请在设置中访问相册的权限", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent = new Intent(getActivity(), RecogitionHistoryActivity.class);
                startActivity(intent);
            }
        });

        contact_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ContactHistoryMainActivity.class);
                startActivity(intent);
            }
        });

        // Both permissions must already be granted; if either is missing, both are requested
        // again, and the answer arrives in onRequestPermissionsResult with code 100.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            permission = true;
        }else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // The length check keeps an empty result array, such as from an interrupted request,
            // from being indexed. Index 0 is storage and index 1 is camera, in the order they were
            // requested.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                permission = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Only an OK result refreshes the views; a cancelled return leaves them as they were.
            if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
                User user = UserManager.getInstance().getUser();
                // Unlike addClickListner, the image URL is passed to Glide without a null check.
                Glide.with(getActivity()).load(user.getImageUrl()).placeholder(R.drawable.header_boy).into(headerImage);
                // Uses the same priority as addClickListner: the user name first, with the mobile
                // number as the fallback.
                if(user.getUserName() != null) {
                    login_tv.setText(user.getUserName());
                }else {
                    login_tv.setText(user.getMobile());
                }
                updatViews();
                if(user.getMark() != null) {
                    user_zuoyou.setText(user.getMark());
                }else {
                    // The same default motto is used in showLoggedOut, so both paths show the same
                    // text when there is no mark.
                    user_zuoyou.setText("好好学习，天天向上");
                }
                if(UserManager.getInstance().isLogined()) {
                    user_history_ll.setVisibility(View.VISIBLE);
                }else {
                    user_history_ll.setVisibility(View.GONE);
                }

            }
    }

    /**
     * Restores the default label, motto and avatar, and then hides the login-only entries through
     * updatViews.
     */
    private void showLoggedOut() {
        login_tv.setText("登陆");
        logout.setVisibility(View.GONE);
        user_zuoyou.setText("好好学习，天天向上");
        headerImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.header_boy));
        updatViews();
    }

    /**
     * Shows the history, ID card, document and logout entries only while a user is logged in, and
     * hides them otherwise.
     */
    private void updatViews() {
        if(UserManager.getInstance().isLogined()) {
            user_history_ll.setVisibility(View.VISIBLE);
            idcard_view.setVisibility(View.VISIBLE);
            doc_view.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
        }else {
            logout.setVisibility(View.GONE);
            idcard_view.setVisibility(View.GONE);
            doc_view.setVisibility(View.GONE);
            user_history_ll.setVisibility(View.GONE);
        }
    }

    /**
     * The page address comes from HttpUtils and is passed under the "url" extra, the same way as
     * in gotoGood.
     */
    public void gotoProblem() {
        Intent intent = new Intent(getActivity(), AgentWebActivity.class);
        intent.putExtra("url", HttpUtils.getProblemUrl());
        startActivity(intent);
    }

    public void gotoAbout() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    public void gotoGood() {
        Intent intent = new Intent(getActivity(), AgentWebActivity.class);
        intent.putExtra("url", HttpUtils.getGoodUrl());
        startActivity(intent);
    }
    /**
     * SettingActivity lives in this same package, so it needs no import.
     */
    public void gotoSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    public void gotoIdCard() {
        // Uses the same permission gate and message as the scan-history entry.
        if (!permission) {
            Toast.makeText(getContext(), "请在设置中访问相册的权限", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(getActivity(), IDCardRecognitionActivity.class);
        startActivity(intent);
    }
}
