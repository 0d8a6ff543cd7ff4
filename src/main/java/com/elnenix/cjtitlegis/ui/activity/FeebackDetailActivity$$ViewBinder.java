/*
 * Connects FeebackDetailActivity's fields and its image click handler to the views of an inflated
 * layout. bind looks up each view by resource ID, casts it to the field's type and stores it on
 * the target. The four image views also get a click listener that passes the clicked view to
 * imgClick. unbind sets every bound field back to null, so the target no longer points at views
 * after teardown; it expects bind to have run first on the same target.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnenix.cjtitlegis.R;

public class FeebackDetailActivity$$ViewBinder<T extends FeebackDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches, such as an Activity or a View. A required view that is
   * absent makes findRequiredView throw, and the quoted description names the field in that error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks the view up and then casts it to the declared field type, so a view of the
    // wrong class fails here in castView rather than later, when the activity uses it.
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title1, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_name_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_name_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_data, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.tv_data, "field 'tvData'");
    view = finder.findRequiredView(source, R.id.tv_back_data, "field 'tvBackData'");
    target.tvBackData = finder.castView(view, R.id.tv_back_data, "field 'tvBackData'");
    view = finder.findRequiredView(source, R.id.tv_back_name, "field 'tvBackName'");
    target.tvBackName = finder.castView(view, R.id.tv_back_name, "field 'tvBackName'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
    target.tv_position = finder.castView(view, R.id.tv_position, "field 'tv_position'");
    view = finder.findRequiredView(source, R.id.tv_back_name_content, "field 'tvBackNameContent'");
    target.tvBackNameContent = finder.castView(view, R.id.tv_back_name_content, "field 'tvBackNameContent'");
    // The same View is both stored in img1 and given a listener, so the description names the
    // field and the method together.
    view = finder.findRequiredView(source, R.id.img1, "field 'img1' and method 'imgClick'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // castParam casts the clicked View to ImageView for imgClick's first parameter; the
          // other arguments only label the call in a cast error.
          target.imgClick(
            finder.<ImageView>castParam(p0, "doClick", 0, "imgClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.img2, "field 'img2' and method 'imgClick'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.imgClick(
            finder.<ImageView>castParam(p0, "doClick", 0, "imgClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.img3, "field 'img3' and method 'imgClick'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.imgClick(
            finder.<ImageView>castParam(p0, "doClick", 0, "imgClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.img4, "field 'img4' and method 'imgClick'");
    target.img4 = finder.castView(view, R.id.img4, "field 'img4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.imgClick(
            finder.<ImageView>castParam(p0, "doClick", 0, "imgClick", 0)
          );
        }
      });
    // This container gets no listener; the activity hides it when the feedback has no image URLs.
    view = finder.findRequiredView(source, R.id.ll_imageshowhide, "field 'll_imageshowhide'");
    target.ll_imageshowhide = finder.castView(view, R.id.ll_imageshowhide, "field 'll_imageshowhide'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.tvData = null;
    target.tvBackData = null;
    target.tvBackName = null;
    target.tv_type = null;
    target.tv_position = null;
    target.tvBackNameContent = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.ll_imageshowhide = null;
  }
}
