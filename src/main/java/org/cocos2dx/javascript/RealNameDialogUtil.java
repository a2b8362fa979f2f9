/*
 * Runs the real-name check. A non-cancelable dialog collects a name and an ID number, and a local
 * validity check filters the ID. check() then sends both, with the channel and openId, to the
 * studio server on a background thread. In the server's JSON reply, Status 0 closes the dialog and
 * calls sucess(). Any other value, a non-200 reply or any exception calls fail() with a reason
 * string. The dialog, listener and openId live in static fields, so openAlertDialog must run
 * before check(), and opening a second dialog replaces the first one's state.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qimiaosenlin.survive.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class RealNameDialogUtil   {
    /**
     * These fields are shared between the dialog's click handler and the worker thread in check(),
     * and each openAlertDialog call sets them again.
     */
    static CheckRealNamelistener mlistener;
    static String mopenId;
    static AlertDialog mdialog;
    //实名制控件
    static Button realnameBtn;
    static EditText name;
    static EditText id;

    //显示实名认证对话框
    public static void openAlertDialog(final Context mContext,final String openId,CheckRealNamelistener listener)
    {
        mopenId = openId;
        mlistener = listener;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.CustomDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.shimingzhi, null);
        builder.setView(dialogView);
        builder.setCancelable(false);

        //实名制控件
        realnameBtn = dialogView.findViewById(R.id.realnameBtn);
        name = dialogView.findViewById(R.id.realnameinput);
        id = dialogView.findViewById(R.id.realidinput);



        realnameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realname = name.getText().toString();
                String realid = id.getText().toString();
                // An ID that fails the local check is only logged. No request is made, the
                // listener is not called, and the dialog stays open for another try.
                if(IDCardValidateUtils.validate_effective(realid)){
                    check(realname,realid);
                }else{
                    Log.i("xxx","check id error local test");
                }
            }
        });

        mdialog = builder.create();
        mdialog.show();
        // The size in pixels is applied to the dialog's window after show().
        mdialog.getWindow().setLayout(1350,850);
    }
    public static void check(String name, String id) {
        // Network I/O runs on a new thread, so the listener's callbacks are delivered on that
        // thread, not the UI thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Name, ID and openId are URL-encoded as UTF-8, and String.valueOf turns a
                    // null into the text null instead of throwing.
                    String urls = GameEnvironment.studioServer + "/studio/auth/checkid?id=" + URLEncoder.encode(String.valueOf(id), "UTF-8")
                            + "&name=" + URLEncoder.encode(String.valueOf(name), "UTF-8")
                            + "&chan=" + GameEnvironment.channel
                            + "&openId=" + URLEncoder.encode(String.valueOf(mopenId), "UTF-8");
                    // Only the endpoint is logged, without the query parameters.
                    Log.i("xxx","urls = " + GameEnvironment.studioServer + "/studio/auth/checkid");
                    URL url = new URL(urls);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    //设置方法为GET
                    httpURLConnection.setRequestMethod("GET");
                    //设置连接超时时间
                    httpURLConnection.setConnectTimeout(6000);
                    // Redirects are not followed, so a 3xx reply falls to the non-200 branch and
                    // is reported as, for example, HTTP 302.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    //开始连接
                    httpURLConnection.connect();
                    //判断请求是否成功
                    if (httpURLConnection.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        StringBuilder builder = new StringBuilder();
                        //定义保存的字符串
                        String str;
                        while ((str = reader.readLine()) != null) {
                            // Lines are rejoined with newlines. The whole body must be one JSON
                            // object, or the parse throws into the catch below.
                            builder.append(str + "\n");
                        }
                        //关闭读取流
                        reader.close();
                        JSONObject jsonObject = new JSONObject(builder.toString());
                        // getInt throws if Status is missing or not numeric, which also ends in
                        // fail() through the catch.
                        if (jsonObject.getInt("Status") == 0) {
                            //认证通过, 关闭不可取消的实名对话框
                            mdialog.dismiss();
                            mlistener.sucess();
                        } else {
                            mlistener.fail(jsonObject.toString());
                        }
                        return;
                    }
                    // This is reached only for codes other than 200, and the dialog stays open.
                    mlistener.fail("HTTP " + httpURLConnection.getResponseCode());
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    // Covers connection errors, a connect timeout after 6000 ms, JSON errors and a
                    // missing Status. The reason given is the exception's toString text.
                    mlistener.fail(String.valueOf(e));
                }
            }
        }.start();
    }
    /**
     * 实名认证结果回调接口
     */

    public interface CheckRealNamelistener {
        public void sucess();
        public void fail(String reason);
    }
}
