/*
 * Shows one inbox message handed over as the Serializable InBoxModel extra "model", which supplies
 * the title, the creation date and an HTML body.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.InBoxModel;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.DateUtil;

/**
 * 收件箱详情
 */

public class InboxContentActivity extends BaseActivity {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_date)
    TextView tvData;
    @Bind(R.id.web_content)
    WebView web_content;
    @Bind(R.id.img)
    ImageView img;


    private InBoxModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__updata_content);
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("31", PreferenceCache.getLocation(), DateUtil.getSystemData()));
        // Binding must come before the setText calls below, which use the bound views.
        ButterKnife.bind(this);
        setTitleBar("收件箱");
        // Without a "model" extra this is null and the following lines throw.
        model = (InBoxModel) getIntent().getSerializableExtra("model");
        tvName.setText(model.getTitle());
        // createDate must be a numeric string, parsed to long before DateUtil.getData formats it.
        tvData.setText(DateUtil.getData(Long.parseLong(model.getCreateDate())));
        // The body is rendered as text/html in UTF-8 with a null base URL.
        web_content.loadDataWithBaseURL(null, model.getContent(), "text/html", "UTF-8", null);
    }
}
