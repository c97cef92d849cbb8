/*
 * Pages through image files in a ViewPager, one page per path. instantiateItem inflates the page,
 * starts loading the file, adds the view to the container and returns that view as the page key.
 * isViewFromObject matches by identity, and destroyItem removes that same view. Both casts need
 * the page layout's root to be a RelativeLayout, or they throw ClassCastException.
 */
package com.privozo.patternapplocker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privozo.patternapplocker.R;

import java.util.ArrayList;

public class ShowPagerAdapter extends PagerAdapter {
    Context mContext;
    ArrayList<String> images;
    LayoutInflater layoutInflater;

    public ShowPagerAdapter(Context mContext, ArrayList<String>  images) {
        this.mContext = mContext;
        this.images = images;
        layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly below.
        View itemView = layoutInflater.inflate(R.layout.list_item_page_adapter, container, false);

        final ImageView imageView = itemView.findViewById(R.id.myZoomageView);

        String image = images.get(position);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .build();
        ImageLoader.getInstance().displayImage("file:///"+image, imageView, options);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
