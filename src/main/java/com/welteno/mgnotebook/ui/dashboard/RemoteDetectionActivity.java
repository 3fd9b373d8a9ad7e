/*
 * Lets the user pick a picture from the device. At start it walks external storage for every
 * folder holding .jpg, .jpeg or .png files and shows the first folder found in a three-column
 * grid. A tap on the folder label opens a popup for switching folders. A tapped picture goes to
 * ScanTextActivity as a map under the "data" extra. The folder list is filled once in onCreate,
 * and both the popup and showFloder use it.
 */
package com.welteno.mgnotebook.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.mgnotebook.R;
import com.welteno.mgnotebook.ui.baseActivity.BaseMainActivity;
import com.welteno.mgnotebook.ui.dashboard.model.ImageFloder;
import com.welteno.mgnotebook.ui.dashboard.view.ListImageDirPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the pictures on the device, a folder at a time; a tap opens ScanTextActivity with that
 * picture. The "model_type" and "picture_type" extras say what to recognise and where the picture
 * comes from ("select image").
 */
public class RemoteDetectionActivity extends BaseMainActivity {
    private final List<ImageFloder> floders = new ArrayList<>();
    private CountAdapter adapter;
    private TextView dirText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_detection);
        naviBar = findViewById(R.id.navi_view);
        naviBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        naviBar.titleText.setText("选择图片");
        RecyclerView grid = findViewById(R.id.image_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CountAdapter(this, new CountAdapter.OnImageItemClickListener() {
            @Override
            public void onItemClick(int index, String path) {
                // The path travels in a HashMap under thumbnail_path; HashMap is Serializable, so
                // it fits in an Intent extra.
                HashMap<String, String> data = new HashMap<>();
                data.put("thumbnail_path", path);
                Intent intent = new Intent(RemoteDetectionActivity.this, ScanTextActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
        grid.setAdapter(adapter);
        dirText = findViewById(R.id.dir_tv);
        dirText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap from the list filled in onCreate; choosing a
                // folder refreshes the grid and the label.
                ListImageDirPopupWindow popupWindow = new ListImageDirPopupWindow(RemoteDetectionActivity.this, floders);
                popupWindow.setOnImageDirSelected(new ListImageDirPopupWindow.OnImageDirSelected() {
                    @Override
                    public void selected(ImageFloder imageFloder) {
                        showFloder(imageFloder);
                    }
                });
                popupWindow.showAtDropDownCenter(v);
            }
        });
        // The whole scan finishes in onCreate, and the folder list is not refreshed afterwards.
        findFloders(Environment.getExternalStorageDirectory());
        // With no pictures anywhere, the grid stays empty and the label keeps its layout text.
        if (!floders.isEmpty()) {
            showFloder(floders.get(0));
        }
    }

    /** Every folder under dir that holds pictures. */
    private void findFloders(File dir) {
        File[] files = dir.listFiles();
        // listFiles() gives null for an unreadable folder, which ends this branch without an
        // error.
        if (files == null) {
            return;
        }
        List<String> images = imagesIn(dir);
        if (!images.isEmpty()) {
            // Names are sorted, so the cover is the alphabetically first picture; count covers
            // only pictures directly in this folder, not those in its subfolders.
            floders.add(new ImageFloder(dir.getPath(), new File(dir, images.get(0)).getPath(), images.size()));
        }
        // Depth first: a folder is added before any of its subfolders.
        for (File file : files) {
            if (file.isDirectory()) {
                findFloders(file);
            }
        }
    }

    private static List<String> imagesIn(File dir) {
        List<String> names = new ArrayList<>();
        String[] files = dir.list();
        if (files != null) {
            for (String name : files) {
                String lower = name.toLowerCase();
                // Matching uses the lower-cased name, so IMG.JPG counts; other picture types are
                // left out.
                if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
                    names.add(name);
                }
            }
        }
        java.util.Collections.sort(names);
        return names;
    }

    private void showFloder(ImageFloder floder) {
        adapter.setFilePath(floder.getDir());
        // The adapter gets bare file names and the folder path separately, and it lists the same
        // sorted names that chose the cover.
        adapter.setDatas(imagesIn(new File(floder.getDir())));
        dirText.setText(floder.getName());
    }
}
