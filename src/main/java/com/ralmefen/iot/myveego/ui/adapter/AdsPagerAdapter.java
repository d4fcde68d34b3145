/*
 * Pages through ad drawables in a ViewPager. instantiateItem inflates a card for each page, loads
 * that page's drawable into its image with Glide and adds it to the container. destroyItem removes
 * it again. setItems appends to the list and refreshes the pager.
 */
package com.ralmefen.iot.myveego.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralmefen.iot.myveego.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AdsPagerAdapter extends PagerAdapter {

    private List<Drawable> mItemDrawables = new ArrayList<>();

    /**
     * Hold only the views of the most recently instantiated page; each new page overwrites them.
     */
    private CardView mCardView;
    private ImageView mImageView;

    @Override
    public int getCount() {
        return mItemDrawables.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a plain identity check
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater != null ? layoutInflater.inflate(R.layout.item_list_ads,
                container, false) : null;
        mCardView = view != null ? view.findViewById(R.id.container_item_ads) : null;
        mImageView = view != null ? view.findViewById(R.id.image_item_ads) : null;
        Glide.with(container.getContext()).asDrawable().load(mItemDrawables.get(position)).into(mImageView);
        container.addView(view);
        return view;
    }

    public void setItems(List<Drawable> drawables) {
        // Appends rather than replaces: calling it twice with the same three drawables gives a
        // count of 6.
        mItemDrawables.addAll(drawables);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
