/*
 * Shows a water-level chart for one SWModel passed in the launching intent. onCreate binds the
 * views, turns on JavaScript, loads a local HTML page and puts the model's name in a text view.
 * tv_data is revealed when the forecast list is null or empty. Once the page finishes loading, the
 * forecast entries are turned into a JavaScript array literal of {name: date, value: level}
 * objects and passed to the page's setDate function. Views must be bound before anything here
 * touches webView, tv_name or tv_data.
 */
package com.elnenix.cjtitlegis.ui.webview;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.SWModel;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    private SWModel model;

    @Bind(R.id.webview)
    WebView webView;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_data)
    TextView tv_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        setTitleBar("历史水位");
        // If the intent has no "model" extra, this gives null and the getFname call below throws.
        model = (SWModel) getIntent().getSerializableExtra("model");
        WebSettings webSettings = webView.getSettings();
        //设置支持js
        webSettings.setJavaScriptEnabled(true);
        //添加JS类对象，JS代码来使用这个java类对象
        webView.addJavascriptInterface(new JSHook(), "hello");
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        //加载本地的index.html文件
        webView.loadUrl("file:///android_asset/index.html");
        tv_name.setText(model.getFname());
        // tv_data is only ever made visible here, so for a non-empty list its visibility is
        // whatever the layout declares.
        if (model.getFwaterOreCast() == null || model.getFwaterOreCast().size() == 0) {
            tv_data.setVisibility(View.VISIBLE);
        }
        // The data is pushed only from onPageFinished, so the page's setDate function exists by
        // the time the javascript: URL runs.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Posting queues the string building and the javascript: load on the WebView's
                // thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        StringBuffer s = new StringBuffer();
                        boolean isFirst = true;
                        if (model.getFwaterOreCast() != null) {
                            for (int i = 0; i < model.getFwaterOreCast().size(); i++) {
                                // With more than two entries, the first opens the bracket, the
                                // second carries a leading and a trailing comma, later middle
                                // entries carry a trailing comma, and the last closes the bracket;
                                // for A, B, C, D this gives "[{A}" ",{B}," "{C}," "{D}]". The date
                                // is quoted and the level is inserted unquoted.
                                if (model.getFwaterOreCast().size() > 2) {
                                    if (i == 0) {
                                        s.append("[{name:'" + model.getFwaterOreCast().get(i).getDate() + "',value:" + model.getFwaterOreCast().get(i).getLevel() + "}");
                                    } else if (i == model.getFwaterOreCast().size() - 1) {
                                        s.append("{name:'" + model.getFwaterOreCast().get(i).getDate() + "',value:" + model.getFwaterOreCast().get(i).getLevel() + "}]");
                                    } else if (isFirst) {
                                        s.append(",{name:'" + model.getFwaterOreCast().get(i).getDate() + "',value:" + model.getFwaterOreCast().get(i).getLevel() + "},");
                                        isFirst = false;
                                    } else {
                                        s.append("{name:'" + model.getFwaterOreCast().get(i).getDate() + "',value:" + model.getFwaterOreCast().get(i).getLevel() + "},");
                                    }
                                } else if (model.getFwaterOreCast().size() == 1) {
                                    // A single entry yields "[{A}]". Two entries, in the branch
                                    // below, yield "[{A}," then "{B}]".
                                    s.append("[{name:'" + model.getFwaterOreCast().get(i).getDate() + "',value:" + model.getFwaterOreCast().get(i).getLevel() + "}]");
                                } else if (model.getFwaterOreCast().size() == 2) {
                                    if (i == 0) {
                                        s.append("[{name:'" + model.getFwaterOreCast().get(i).getDate() + "',value:" + model.getFwaterOreCast().get(i).getLevel() + "},");
                                    } else {
                                        s.append("{name:'" + model.getFwaterOreCast().get(i).getDate() + "',value:" + model.getFwaterOreCast().get(i).getLevel() + "}]");
                                    }
                                }
                            }
                            Log.e("ssss", s.toString());

                            // A non-null but empty list leaves s empty, so the call becomes
                            // setDate() with no argument. A null list sends nothing.
                            webView.loadUrl("javascript:setDate(" + s.toString() + ")");
                        }

                    }
                });
            }
        });

    }

    /**
     * Registered with the page under the name "hello". It declares no members, so the page has
     * nothing on it to call.
     */
    public class JSHook {

    }
}
