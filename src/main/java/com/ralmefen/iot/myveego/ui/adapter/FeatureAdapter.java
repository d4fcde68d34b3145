/*
 * Shows feature tiles in a RecyclerView. Binding loads each feature's logo as a bitmap with Glide,
 * tints the logo background with the feature's colour resource and sets the title. Only six fixed
 * titles are accepted; any other title throws when the row is bound.
 */
package com.ralmefen.iot.myveego.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.data.model.Feature;
import com.ralmefen.iot.myveego.ui.base.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;

public class FeatureAdapter extends BaseRecyclerAdapter<Feature, FeatureAdapter.FeatureViewHolder> {

    static class FeatureViewHolder extends BaseViewHolder<Feature> {

        /**
         * Taken from the item view and used for the Glide request and the colour lookup.
         */
        private Context mContext;
        private ImageView mLogoImageView;
        private TextView mTitleTextView;

        private FeatureViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mLogoImageView = itemView.findViewById(R.id.image_item_feature_logo);
            mTitleTextView = itemView.findViewById(R.id.text_item_feature_title);
        }

        private void onBind() {
            // Stays -1 when the title is none of the six names, for example "Fleets", so the
            // second switch throws IllegalArgumentException. A null title throws
            // NullPointerException in the string switch.
            int position = -1;
            String title = mItem.getTitle();
            switch (title) {
                case "Asset":
                    position = 0;
                    break;
                case "Fleet":
                    position = 1;
                    break;
                case "Animal":
                    position = 2;
                    break;
                case "Mining":
                    position = 3;
                    break;
                case "Lorem ipsum":
                    position = 4;
                    break;
                case "Dashboard":
                    position = 5;
                    break;
            }
            // Every accepted case runs the same load, so this switch only decides between loading
            // the logo and throwing.
            switch (position) {
                case 0:
                    Glide.with(mContext).asBitmap().load(mItem.getLogo()).into(mLogoImageView);
                    break;
                case 1:
                    Glide.with(mContext).asBitmap().load(mItem.getLogo()).into(mLogoImageView);
                    break;
                case 2:
                    Glide.with(mContext).asBitmap().load(mItem.getLogo()).into(mLogoImageView);
                    break;
                case 3:
                    Glide.with(mContext).asBitmap().load(mItem.getLogo()).into(mLogoImageView);
                    break;
                case 4:
                    Glide.with(mContext).asBitmap().load(mItem.getLogo()).into(mLogoImageView);
                    break;
                case 5:
                    Glide.with(mContext).asBitmap().load(mItem.getLogo()).into(mLogoImageView);
                    break;
                default:
                    throw  new IllegalArgumentException("Unsupported feature");
            }
            // getLogoColor must return a colour resource id, and the logo view in
            // item_list_feature needs a background drawable to tint.
            mLogoImageView.getBackground().setTint(mContext.getResources().getColor(mItem.getLogoColor()));
            mTitleTextView.setText(mItem.getTitle());
        }
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeatureViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The item is set before onBind, which reads it.
        holder.mItem = getItem(position);
        holder.onBind();
    }

}
