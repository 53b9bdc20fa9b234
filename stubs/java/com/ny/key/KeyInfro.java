// Stand-in for the com.ny.key account-key SDK: asks the server stand-in (the horoscope service
// setting, ApiBuilder.baseUrl(2)) to issue an app key for appId and hands it to the callback on the
// main thread.
package com.ny.key;

import android.os.Handler;
import android.os.Looper;

import com.lf.wf.optimization.net.ApiBuilder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class KeyInfro {
    public static void getAcccount(String appId, boolean debug, Object extra, AccountCallBack callBack) {
        String url = ApiBuilder.baseUrl(2);
        new Thread(() -> {
            String key = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url + "appkey?appid=" + URLEncoder.encode(appId, "UTF-8")).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.getOutputStream().close();
                if (c.getResponseCode() == 200) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = c.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    key = new JSONObject(out.toString("UTF-8")).optString("data", null);
                }
            } catch (Exception ignored) {
            }
            String issued = key;
            new Handler(Looper.getMainLooper()).post(() -> callBack.jishuInfro(issued));
        }).start();
    }
}
