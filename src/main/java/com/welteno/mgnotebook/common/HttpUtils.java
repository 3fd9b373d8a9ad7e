/*
 * Builds request URLs against one server base and hands them to HttpBase with the target type for
 * the response and the caller's callback. GET helpers append a query string built from the map,
 * POST helpers pass the map as parameters, and every request carries headers from getHeaders,
 * which encrypts the logged-in user's id with the current time through AESUtil. Results arrive
 * only through the CommCallback given by the caller.
 */
package com.welteno.mgnotebook.common;

import android.content.Context;

import com.welteno.mgnotebook.db.contact.User;
import com.welteno.mgnotebook.db.contact.Version;
import com.welteno.mgnotebook.http.CommCallback;
import com.welteno.mgnotebook.http.HttpBase;
import com.welteno.mgnotebook.http.ObjectResponse;
import com.welteno.mgnotebook.ui.home.ImageBannerBean;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtils {
    private static final String add_good_url = "/api/problem/good";
    private static final String add_problem_url = "/api/problem/add";
    // 服务器地址：系统属性 mgnotebook.api，默认 http://api.example
    private static final String api = System.getProperty("mgnotebook.api", "http://api.example");
    private static final String banner_url = "/api/banner/get";
    private static final String checkString = "YOUR_APP_CHECK_KEY";
    private static final String logOff_url = "/api/user/logOff";
    private static final String login_good_url = "/api/user/login";
    private static final String register_good_url = "/api/user/register";
    private static final String save_problem_url = "/api/problem/save";
    private static final String version_url = "/api/version/get";

    public static void getVersion(Context context, Map<String, String> map, CommCallback<Version> commCallback) {
        onGet(context, api + version_url, map, Version.class, commCallback);
    }

    public static void logOff(Context context, HashMap<String, String> map, CommCallback<Object> commCallback) {
        onPost(context, api + logOff_url, map, Object.class, commCallback);
    }

    public static void saveProblem(Context context, HashMap<String, String> map, CommCallback<Object> commCallback) {
        onPost(context, api + save_problem_url, map, Object.class, commCallback);
    }

    /**
     * login, register and getBannerList use the TypeToken overload, so their queries carry the app
     * key; getVersion uses the Class overload, which does not.
     */
    public static void login(Context context, Map<String, String> map, CommCallback<ObjectResponse<User>> commCallback) {
        onGet(context, api + login_good_url, map, new TypeToken<ObjectResponse<User>>() {
        }, commCallback);
    }

    public static void register(Context context, Map<String, String> map, CommCallback<ObjectResponse<User>> commCallback) {
        onGet(context, api + register_good_url, map, new TypeToken<ObjectResponse<User>>() {
        }, commCallback);
    }

    public static void getBannerList(Context context, Map<String, String> map, CommCallback<List<ImageBannerBean>> commCallback) {
        onGet(context, api + banner_url, map, new TypeToken<List<ImageBannerBean>>() {
        }, commCallback);
    }

    /**
     * The code is appended without URL encoding, unlike the map values in onGet.
     */
    public static String getBannerUrl(String code) {
        return api + banner_url + "?app=" + checkString + "&code=" + code;
    }

    public static void onGet(Context context, String url, Map<String, String> map, TypeToken typeToken, CommCallback commCallback) {
        // With a null map the URL is sent with no query string at all, and so without the app key.
        if (map != null) {
            url = url + "?app=" + checkString;
            for (String key : map.keySet()) {
                // Keys go in raw and values are URL-encoded, in the map's iteration order; for
                // example {q: "a b"} appends &q=a+b after the app key.
                url = url + "&" + key + "=" + encode(map.get(key));
            }
        }
        new HttpBase().url(url).addHeaders(getHeaders()).setJavaBean(typeToken).setReadTimeout(60000).setConnTimeout(6000).onExecute(commCallback);
    }

    public static void onGet(Context context, String url, Map<String, String> map, Class clz, CommCallback commCallback) {
        if (map != null) {
            // The dummy first pair 1=1 lets every real pair start with &, as in ?1=1&v=3 for the
            // map {v: "3"}.
            url = url + "?1=1";
            for (String key : map.keySet()) {
                url = url + "&" + key + "=" + encode(map.get(key));
            }
        }
        new HttpBase().url(url).setJavaBean(clz).addHeaders(getHeaders()).setReadTimeout(60000).setConnTimeout(6000).onExecute(commCallback);
    }

    /**
     * Falls back to the raw value only if UTF-8 were unsupported, which the Java platform always
     * supports.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * POST sets no timeouts and adds no app key to the URL; only the headers carry the user's
     * identity.
     */
    public static void onPost(Context context, String path, HashMap<String, String> params, Class clazz, CommCallback commCallback) {
        new HttpBase().url(path).addParam(params).addHeaders(getHeaders()).setJavaBean(clazz).onExecuteByPost(commCallback);
    }

    public static void onDownload() {
        new HttpBase().url("http://avatar.csdn.net/8/6/0/2_sampleuser.jpg").setFileSavePath("/sdcard/downloadtest").setReadTimeout(300000).downloadFile(new CommCallback<String>() {
            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onSucess(String result) {
            }

            @Override
            public void onDownloading(long totalSize, long downloadSize) {
            }
        });
    }

    private static HashMap<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        // No user, or a user without an id, gives an empty header map, so the request goes out
        // without the app header.
        if (user != null && user.getUserId() != null) {
            // The timestamp is milliseconds since the epoch; for example user 42 at 1000 ms gives
            // the plaintext 42,1000 before encryption.
            String todayStr = new Date().getTime() + "";
            try {
                // encrypted "userId,timestamp" token
                String str = AESUtil.encode(user.getUserId() + "," + todayStr);
                if (str != null) {
                    hashMap.put("app", str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    /**
     * getGoodUrl and getProblemUrl return the full URL with the app key for callers to use
     * directly.
     */
    public static String getGoodUrl() {
        return api + add_good_url + "?app=" + checkString;
    }

    public static String getProblemUrl() {
        return api + add_problem_url + "?app=" + checkString;
    }
}
