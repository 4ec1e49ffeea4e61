/*
 * Turns an array of drawable resource ids into ViewPager pages. instantiateItem builds a
 * centre-cropped ImageView for a position, adds it to the container at full size and returns the
 * view itself as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes the same view. images starts empty, so getCount is 0 until setImages is called.
 */
package com.peldenor.baselib.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * One full-page image per page of the welcome pager; a tap on an image reports its page.
 */
public class WelcomePagerAdapter extends PagerAdapter {

  private final Context context;
  /**
   * Empty rather than null, so getCount works before setImages.
   */
  private int[] images = new int[0];
  private OnImageViewClickListener listener;

  public WelcomePagerAdapter(Context context) {
    this.context = context;
  }

  /**
   * Sets the image resources, one per page, and redraws the pager.
   */
  public void setImages(int[] images) {
    this.images = images;
    notifyDataSetChanged();
  }

  public void setOnImageViewClickListener(OnImageViewClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return images.length;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position) {
    ImageView iv = new ImageView(context);
    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    iv.setImageResource(images[position]);
    iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is read at click time, so one set after the pages exist still receives
        // taps.
        if (listener != null) {
          listener.onClick(position);
        }
      }
    });
    container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return iv;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  public interface OnImageViewClickListener {
    void onClick(int position);
  }
}
