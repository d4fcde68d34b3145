/*
 * Lists assets in a RecyclerView with text search. The base adapter keeps the full list, while
 * rows are read from a separate filtered list. setItems resets that list to all items, and
 * AssetFilter replaces it with the matches. A match means the lower-cased query appears in an
 * asset's name or IMEI. Each row shows the date, the name (or the IMEI when there is no name),
 * notes, condition, a sync-status icon and the asset image loaded from a local file path.
 */
package com.ralmefen.iot.myveego.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.data.model.Asset;
import com.ralmefen.iot.myveego.ui.base.BaseRecyclerAdapter;
import com.ralmefen.iot.myveego.utils.CommonUtils;
import com.ralmefen.iot.myveego.utils.constant.AppConstant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AssetAdapter extends BaseRecyclerAdapter<Asset, AssetAdapter.AssetViewHolder> implements Filterable {
	
	
	/**
	 * getItem and getItemCount read this list, so positions always refer to the filtered view.
	 * After setItems it is the same list object that was passed in.
	 */
	private List<Asset> mFilteredAssets = new ArrayList<>();
	private AssetFilter mFilter = new AssetFilter();
	
	private class AssetFilter extends Filter {
		
		
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			// Both the query and the fields are lower-cased, so matching ignores case: "PUMP"
			// matches the name "Water pump".
			String query = charSequence.toString().toLowerCase();
			FilterResults results = new FilterResults();
			List<Asset> items = getItems();
			List<Asset> temp = new ArrayList<>();
			// An empty query skips the loop and publishes the full list unchanged.
			if (!query.isEmpty()) {
				for (Asset item : items) {
					// The name is checked first, and the IMEI only when the name is null or does
					// not match, so an asset matching on both is added once.
					if (item.getName() != null && item.getName().toLowerCase().contains(query)) {
						temp.add(item);
					} else if (item.getImei() != null &&
							item.getImei().toLowerCase().contains(query)) {
						temp.add(item);
					}
				}
			}
			results.values = query.isEmpty() ? items : temp;
			// For an empty query count is 0 even though values holds every item; publishResults
			// reads only values.
			results.count = temp.size();
			return results;
		}
		
		@Override
		protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
			// Replaces the filtered list with the published one and redraws every row.
			mFilteredAssets = (List<Asset>) filterResults.values;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public AssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new AssetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_asset, parent, false));
	}
	
	@Override
	public void onBindViewHolder(AssetViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// The item comes from the filtered list, so the row shows the asset at this filtered
		// position.
		holder.mItem = getItem(position);
		holder.onBind();
	}
	
	@Override
	public Asset getItem(int position) {
		return mFilteredAssets.get(position);
	}
	
	@Override
	public int getItemCount() {
		return mFilteredAssets.size();
	}
	
	@Override
	public Filter getFilter() {
		return mFilter;
	}
	
	static class AssetViewHolder extends BaseViewHolder<Asset> {
		
		private TextView mNameTextView;
		private TextView mNotesTextView;
		private TextView mConditionTextView;
		private TextView mDateTextView;
		private ImageView mStatusImageView;
		private ImageView mAssetImageView;
		
		private AssetViewHolder(View itemView) {
			super(itemView);
			mDateTextView = itemView.findViewById(R.id.text_item_asset_date);
			mNameTextView = itemView.findViewById(R.id.text_item_asset_name);
			mConditionTextView = itemView.findViewById(R.id.text_item_asset_condition);
			mNotesTextView = itemView.findViewById(R.id.text_item_asset_notes);
			mStatusImageView = itemView.findViewById(R.id.image_item_asset_status);
			mAssetImageView = itemView.findViewById(R.id.image_item_asset);
		}
		
		private void onBind() {
			if (mItem != null) {
				mDateTextView.setText(mItem.getDateTime());
				if (mItem.getName() == null) {
					mNameTextView.setText(mItem.getImei());
				} else {
					mNameTextView.setText(mItem.getName());
				}
				mNotesTextView.setText(mItem.getNotes());
				// For example, condition "Good" is shown as "Condition: Good".
				mConditionTextView.setText(String.format("Condition: %s", mItem.getCondition()));
				setupStatusAsset(mItem.getStatus());
				Log.d(AssetAdapter.class.getSimpleName(), "onBind()" + mItem.getImage());
				Picasso.get().load("file://" + mItem.getImage())
						.resize(1280, 640)
						.centerCrop()
						.placeholder(CommonUtils.getCircularProgress(itemView.getContext(), 75f))
						.into(mAssetImageView);
			}
		}
		
		/**
		 * Maps each of the three status constants to an icon and a tint. Any other value leaves
		 * whatever icon this recycled holder showed last.
		 */
		private void setupStatusAsset(int status) {
			
			if (status == AppConstant.KEY_STATUS_SYNCED) {
				mStatusImageView.setImageResource(R.drawable.ic_cloud_done);
				mStatusImageView.setColorFilter(itemView.getResources().getColor(R.color.colorGreen700));
			} else if (status == AppConstant.KEY_STATUS_NEW_RECORD) {
				mStatusImageView.setImageResource(R.drawable.ic_cloud_off);
				mStatusImageView.setColorFilter(itemView.getResources().getColor(R.color.colorRed700));
			} else if (status == AppConstant.KEY_STATUS_NOT_SYNCED) {
				mStatusImageView.setImageResource(R.drawable.ic_cloud_queue_black_24dp);
				mStatusImageView.setColorFilter(itemView.getResources().getColor(R.color.colorYellow700));
			}
		}
	}
	
	/**
	 * Sets the items
	 *
	 * @param items the items to set
	 */
	@Override
	public void setItems(List<Asset> items) {
		// The superclass keeps the full list that AssetFilter searches. Resetting the filtered
		// list afterwards means an earlier query no longer applies until the filter runs again.
		// The log before it prints the previous filtered list.
		super.setItems(items);
		Log.d(AssetAdapter.class.getSimpleName(), "Check null: " + mFilteredAssets.toString());
		mFilteredAssets = items;
	}
}
