/*
 * Detail screen for one notice, driven by two intent extras: a serialized UpDataModel and a type
 * string. The type chooses the title bar text, the header icon, which model field supplies the
 * date, and the location code sent to CJGISApp. Types "1" and "2" read the date from pubtime,
 * while type "0" reads it from time. Any other type leaves the title bar, icon and date as laid
 * out. The model's title and its HTML content are then shown the same way for every type.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.UpDataModel;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.DateUtil;

/**
 * 公告，维护内容界面
 */
public class UpContentActivity extends BaseActivity {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_date)
    TextView tvData;
    @Bind(R.id.web_content)
    WebView web_content;
    @Bind(R.id.img)
    ImageView img;
    private UpDataModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__updata_content);
        ButterKnife.bind(this);

        model = (UpDataModel) getIntent().getSerializableExtra("model");
        if ("1".equals(getIntent().getStringExtra("type"))) {
            setTitleBar("维护尺度");
            if (model.getPubtime() != null && !"".equals(model.getPubtime())) {
                // The date string is parsed as a long and formatted by DateUtil.getData1. A null
                // or empty value leaves the date view untouched.
                tvData.setText(DateUtil.getData1(Long.parseLong(model.getPubtime())));
            }
            img.setImageResource(R.mipmap.maintain_title_icon);
            CJGISApp.setUpLocationlIST(new UpdataLocationModel("20", PreferenceCache.getLocation(),DateUtil.getSystemData()));
        } else if ("0".equals(getIntent().getStringExtra("type"))) {
            setTitleBar("航道通告");
            if (model.getTime() != null && !"".equals(model.getTime())) {
                tvData.setText(DateUtil.getData1(Long.parseLong(model.getTime())));
            }
            img.setImageResource(R.mipmap.title_icon);
            CJGISApp.setUpLocationlIST(new UpdataLocationModel("18", PreferenceCache.getLocation(),DateUtil.getSystemData()));
        }else  if("2".equals(getIntent().getStringExtra("type"))){
            setTitleBar("更新公告");
            if (model.getPubtime() != null && !"".equals(model.getPubtime())) {
                tvData.setText(DateUtil.getData1(Long.parseLong(model.getPubtime())));
            }
            img.setImageResource(R.mipmap.title_icon);
            CJGISApp.setUpLocationlIST(new UpdataLocationModel("22", PreferenceCache.getLocation(),DateUtil.getSystemData()));
        }
        tvName.setText(model.getTitle());

        WebSettings webSettings = web_content.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        // The content is loaded as an HTML string with no base or history URL. JavaScript is
        // enabled, and the wide-viewport, overview and zoom settings let the page open fitted to
        // the view width and be zoomed by the user.
        web_content.loadDataWithBaseURL(null, model.getContent(), "text/html", "UTF-8", null);

    }
}
