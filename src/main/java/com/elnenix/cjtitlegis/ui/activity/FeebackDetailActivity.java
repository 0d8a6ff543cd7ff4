/*
 * Shows one feedback record, received as a serialized HelpModel under the "model" extra: its
 * title, content, type label, position text, dates, reply and up to four photos. onCreate fills
 * the text views directly, hands the position text to location, and starts one xUtils image load
 * per URL. Each successful load adds a bitmap copy to the static PhotoActivity.bitmap list, at the
 * slot that matches its image index. imgClick opens PhotoActivity with an ID into that list, and
 * onDestroy recycles and empties the list, so its contents last only as long as this screen.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elnenix.cjmc.chart.MapFrameElement;
import cn.elnenix.cjmc.chart.MapFrameUtil;
import cn.elnenix.cjmc.chart.MileageElement;
import cn.elnenix.cjmc.chart.MileageUtil;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.models.HelpModel;
import com.elnenix.cjtitlegis.models.UpdataLocationModel;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.DateUtil;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class FeebackDetailActivity extends BaseActivity {

    @Bind(R.id.tv_title1)
    TextView tvTitle;
    @Bind(R.id.tv_name_content)
    TextView tvContent;
    @Bind(R.id.tv_data)
    TextView tvData;
    @Bind(R.id.tv_back_data)
    TextView tvBackData;
    @Bind(R.id.tv_back_name)
    TextView tvBackName;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_position)
    TextView tv_position;
    @Bind(R.id.tv_back_name_content)
    TextView tvBackNameContent;
    @Bind(R.id.img1)
    ImageView img1;
    @Bind(R.id.img2)
    ImageView img2;
    @Bind(R.id.img3)
    ImageView img3;
    @Bind(R.id.img4)
    ImageView img4;
    @Bind(R.id.ll_imageshowhide)
    LinearLayout ll_imageshowhide;

    ImageOptions imageeOptions;
    /** 已加载的图片序号，与 PhotoActivity.bitmap 同序 */
    private final List<Integer> loaded = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeback_detail);
        // Binding must follow setContentView, because the binder looks up the annotated views in
        // the layout that was just set.
        ButterKnife.bind(this);

        setTitleBar("反馈详情");
        imageOption();

        // Two location records, tagged with the codes as given, go to CJGISApp with the cached
        // location and the current system date before the feedback is shown.
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("26", PreferenceCache.getLocation(), DateUtil.getSystemData()));
        CJGISApp.setUpLocationlIST(new UpdataLocationModel("28", PreferenceCache.getLocation(), DateUtil.getSystemData()));
        Intent intent = getIntent();
        // onCreate needs the caller to put a HelpModel under "model"; every field below is read
        // from it.
        HelpModel message = (HelpModel) intent.getSerializableExtra("model");
        tvTitle.setText(message.getTitle());
        tvContent.setText(message.getContent());
        // A null or empty type shows 其他. Otherwise codes 1 to 9 each pick a label and any other
        // code keeps the 其他 default; for example "4" gives 类型:施工区.
        if (!"".equals(message.getType()) && message.getType() != null) {
            String type = "其他";
            switch (message.getType()) {
                case "1":
                    type = "障碍物";
                    break;
                case "2":
                    type = "沉船";
                    break;
                case "3":
                    type = "不良流态区";
                    break;
                case "4":
                    type = "施工区";
                    break;
                case "5":
                    type = "限制区";
                    break;
                case "6":
                    type = "雾区";
                    break;
                case "7":
                    type = "航标异常";
                    break;
                case "8":
                    type = "其他";
                    break;
                case "9":
                    type = "使用改善";
                    break;
            }
            tv_type.setText("类型:" + type);
        } else {
            tv_type.setText("类型:其他");
        }
        location(message);

        if (!"".equals(message.getCreateDate()) && message.getCreateDate() != null) {
            // Dates are numeric strings, parsed to long and formatted by DateUtil.getData. An
            // empty or null date leaves the view with its layout text.
            tvData.setText(DateUtil.getData(Long.parseLong(message.getCreateDate())));
        }

        if (!"".equals(message.getReplyDate()) && message.getReplyDate() != null) {
            tvBackData.setText(DateUtil.getData(Long.parseLong(message.getReplyDate())));
        }

        // With no URLs the whole image row is hidden. Otherwise the first four URLs, each appended
        // to MtouConstants.MATOU_URL, load into img1 to img4, and any further URLs are skipped.
        if (message.getImageUrl().length == 0) {
            ll_imageshowhide.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < message.getImageUrl().length; i++) {
                if (i == 0) {
                    // Each load gets its own callback that carries its position, which onSuccess
                    // needs because the loads may finish in any order.
                    x.image().bind(img1, MtouConstants.MATOU_URL + message.getImageUrl()[i], new ImageCallBack(i));
                } else if (i == 1) {
                    x.image().bind(img2, MtouConstants.MATOU_URL + message.getImageUrl()[i], new ImageCallBack(i));
                } else if (i == 2) {
                    x.image().bind(img3, MtouConstants.MATOU_URL + message.getImageUrl()[i], new ImageCallBack(i));
                } else if (i == 3) {
                    x.image().bind(img4, MtouConstants.MATOU_URL + message.getImageUrl()[i], new ImageCallBack(i));
                }
            }
        }
        tvBackNameContent.setText(message.getReplyContent());
    }

    /**
     * Handles the result of one image load. Only onSuccess does any work; errors, cancels and
     * completion are ignored, so the shared list holds just the images that loaded.
     */
    class ImageCallBack implements Callback.CommonCallback<Drawable> {
        private final int index;

        ImageCallBack(int index) {
            this.index = index;
        }

        @Override
        public void onSuccess(Drawable result) {
            // 图片不一定按顺序加载完：按序号插入，img1..img4 才对得上 ID 0..3
            int at = 0;
            // Finds the first position whose stored index is not smaller than this one. For
            // example, with loaded = [0, 2] and index 1, at moves past 0 and stops at 1, giving
            // [0, 1, 2]; the bitmap goes into the same slot.
            while (at < loaded.size() && loaded.get(at) < index) {
                at++;
            }
            loaded.add(at, index);
            // a copy of its own: onDestroy recycles these, and the loader may still hold its bitmap
            Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
            // The cast expects the loader to deliver a BitmapDrawable. The copy is immutable and
            // keeps the source bitmap's config.
            PhotoActivity.bitmap.add(at, bitmap.copy(bitmap.getConfig(), false));
        }

        @Override

        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    /**
     * Builds centre-cropped, square, memory-cached options that show the launcher icon while
     * loading and baselayer_b on failure, and keeps them in imageeOptions.
     */
    private void imageOption() {
        imageeOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.baselayer_b)//设置加载失败后的图片
                .setUseMemCache(true)//设置支持缓存
                .setIgnoreGif(false)
                .setCircular(false)//设置是否设置圆形图
                .setSquare(true)//设置方形图形

                .build();


    }

    /**
     * Falls back to 位置：未知里程,未知水道 when the latitude is empty or null, or when no map frame covers
     * the point. Longitude is parsed only when a latitude is present, and both must be numeric
     * text.
     */
    private void location(HelpModel message) {
        Double dLat;
        Double dLon;
        if (!"".equals(message.getLat()) && message.getLat() != null) {
            dLat = Double.parseDouble(message.getLat());
            dLon = Double.parseDouble(message.getLon());
            // The map frame supplies the channel name and the region; the region then narrows the
            // mileage lookup.
            MapFrameElement mapFrameElement = MapFrameUtil.getSingleton().getMapFrameElementByLatLon(dLat, dLon);
            if (mapFrameElement != null) {
                tv_position.setText("位置：" + mapFrameElement.getMapChannel());
                MileageElement mati = MileageUtil.getSingleton().getMileageElementByLatLon(mapFrameElement.getMapRegion(), dLat, dLon);
                if (mati != null) {
                    // Region name and mileage are joined on one line, so region R at mileage 12 on
                    // channel C reads 位置：R12公里,水道:C. Without a mileage element only the channel is
                    // shown.
                    tv_position.setText("位置：" + String.format(mapFrameElement.getMapRegionName() + "%d公里" + ",水道:%s", mati.getMileage(), mapFrameElement.getMapChannel()));
                } else {
                    tv_position.setText("位置：" + String.format("未知里程" + ",水道:%s", mapFrameElement.getMapChannel()));
                }
            } else {
                tv_position.setText("位置：未知里程,未知水道");
            }
        } else {
            tv_position.setText("位置：未知里程,未知水道");
        }
    }

    /**
     * Each image opens PhotoActivity at its slot only once the shared list holds that many
     * bitmaps, so a tap before its photo has loaded does nothing.
     */
    @OnClick({R.id.img1, R.id.img2, R.id.img3, R.id.img4})
    public void imgClick(ImageView img) {
        Intent intent = new Intent(FeebackDetailActivity.this, PhotoActivity.class);
        switch (img.getId()) {
            case R.id.img1:
                if (PhotoActivity.bitmap.size() > 0) {
                    intent.putExtra("ID", 0);
                    startActivity(intent);
                }
                break;
            case R.id.img2:
                if (PhotoActivity.bitmap.size() > 1) {
                    intent.putExtra("ID", 1);
                    startActivity(intent);
                }
                break;
            case R.id.img3:
                if (PhotoActivity.bitmap.size() > 2) {
                    intent.putExtra("ID", 2);
                    startActivity(intent);
                }
                break;
            case R.id.img4:
                if (PhotoActivity.bitmap.size() > 3) {
                    intent.putExtra("ID", 3);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Recycles every bitmap copy and clears the static list before the activity goes. This stops
     * PhotoActivity.bitmap from keeping pixel memory alive or carrying these photos into the next
     * detail screen.
     */
    @Override
    protected void onDestroy() {
        for (int i = 0; i < PhotoActivity.bitmap.size(); i++) {
            Bitmap b = PhotoActivity.bitmap.get(i);
            b.recycle();
        }
        PhotoActivity.bitmap.clear();
        super.onDestroy();
    }
}
