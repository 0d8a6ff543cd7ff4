/*
 * Shows the bitmaps in the static list as swipeable full pages, opening at the index in the "ID"
 * extra (0 if absent). The list must be filled before the activity starts. The pager reads the
 * list directly, so its size at that time sets the page count.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片：左右翻看 bitmap 中的图片（FeebackDetailActivity 放入），从 ID 那一张开始
 */
public class PhotoActivity extends BaseActivity {

    /**
     * Static and shared by every instance; this class only reads it.
     */
    public static List<Bitmap> bitmap = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        setTitleBar("查看图片");
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bitmap.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so comparing
                // identities is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoActivity.this);
                image.setImageBitmap(bitmap.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager clamps an index past the last page to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
    }
}
