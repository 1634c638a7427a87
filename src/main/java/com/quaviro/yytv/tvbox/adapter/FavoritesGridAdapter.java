/*
 * Builds grid cells for favourite videos, each showing the video's large head image and its name.
 * The cell sizes itself to its content instead of taking a fixed square. It reuses
 * ChannelAdapter.ViewHolder for the same image and text pair, stored in the cell's tag.
 */
package com.quaviro.yytv.tvbox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yytv.tvbox.R;
import com.quaviro.yytv.tvbox.api.VideoInfo;
import com.quaviro.yytv.tvbox.view.RemoteImageView;

public class FavoritesGridAdapter extends ArrayListAdapter<VideoInfo>{

	public FavoritesGridAdapter(Activity context){
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
			ChannelAdapter.ViewHolder holder;
			// A new cell is inflated only when there is nothing to recycle.
			if (convertView == null){
				convertView = mContext.getLayoutInflater().inflate(R.layout.favorite_grid_item, null);
				
				holder = new ChannelAdapter.ViewHolder();
				holder.image = (RemoteImageView)convertView.findViewById(R.id.favouriteVideo_image);
				ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.width  = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.image.setLayoutParams(lp);
				
				holder.text = (TextView) convertView.findViewById(R.id.favouriteVideo_name);
				
				// The cell wraps its content, unlike the fixed square in ChannelAdapter, so its
				// size follows the layout and the image.
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				convertView.setTag(holder);
			}
			else
			{
				// This cast works only because every cell built above carries a
				// ChannelAdapter.ViewHolder tag.
				holder = (ChannelAdapter.ViewHolder)convertView.getTag();
			}
			holder.text.setText(mList.get(position).getVideoName());
			holder.image.setImageUrl(mList.get(position).getBigHeadImage(), position, getListView());
			// The scale type is set on every bind. The image is stretched to the view bounds and
			// its aspect ratio is not kept.
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			return convertView;
		}

}
