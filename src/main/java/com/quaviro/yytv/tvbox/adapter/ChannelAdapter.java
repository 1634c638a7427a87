/*
 * Builds square grid cells that show an icon and a label for each ChannelInfo in the adapter's
 * list. Each cell's child views are looked up once and kept in a ViewHolder attached to the cell's
 * tag, so recycled cells skip those lookups. The cell size comes from the icon_size dimension,
 * read once in the constructor.
 */
package com.quaviro.yytv.tvbox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quaviro.yytv.tvbox.R;
import com.quaviro.yytv.tvbox.api.ChannelInfo;
import com.quaviro.yytv.tvbox.view.RemoteImageView;

public class ChannelAdapter extends ArrayListAdapter<ChannelInfo>
{
	int mIconSize;
	public ChannelAdapter(Activity context)
	{
		super(context);
		// getDimension returns pixels as a float. The value is truncated to an int and used as
		// both the width and the height of every cell.
		mIconSize = (int)context.getResources().getDimension(R.dimen.icon_size);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means there is no recycled cell to reuse, so a new one is inflated
		// and its views are stored in a fresh holder.
		if (convertView == null)
		{
			convertView = mContext.getLayoutInflater().inflate(R.layout.channel_grid_item, null);
			
			holder = new ViewHolder();
			holder.image = (RemoteImageView)convertView.findViewById(R.id.grid_channel_image);
			ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
			// The image is stretched to fill the whole cell rather than keep its layout size.
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			holder.image.setLayoutParams(lp);
			
			holder.text = (TextView)convertView.findViewById(R.id.grid_channel_name);
			
			// A cell inside a list or grid needs AbsListView.LayoutParams. For example, an
			// icon_size of 96 pixels gives a 96 by 96 cell.
			convertView.setLayoutParams(new AbsListView.LayoutParams(mIconSize, mIconSize));
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		// Fall back to the channel id when the name is empty or the literal "null"
		if(mList.get(position).getName().length() == 0 || mList.get(position).getName().equals("null"))
		{	
			holder.text.setText(mList.get(position).getId());
		}else{	
			holder.text.setText(mList.get(position).getName());
		}
		holder.image.setDefaultImage(R.drawable.list_radio, false);
		holder.image.setImageUrl(mList.get(position).getIcon(), position, getListView());
		return convertView;
	}
	
	/**
	 * Holds the image and label of one cell. FavoritesGridAdapter reuses this class, which is why
	 * it is static and visible within the package.
	 */
	static class ViewHolder
	{
		RemoteImageView image;
		TextView text;
	}

}
