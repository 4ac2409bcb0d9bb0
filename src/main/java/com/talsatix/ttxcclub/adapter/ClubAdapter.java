/*
 * Lists clubs with an icon, a name, a popularity text and a join button that is hidden for clubs
 * the user has already joined. Row views are recycled, with their ViewHolder kept as the row tag.
 * Every bind re-tags the join button with the current position, so the single onClick can send the
 * listener the club type set through setClubType, the position and that club's SNS id.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Club;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ClubAdapter extends ArrayAdapter<Club> implements
		View.OnClickListener {

	/**
	 * Defaults to USER_CLUB; it is read at click time, so changing it affects later taps on rows
	 * already shown.
	 */
	private Club.Type clubType = Club.Type.USER_CLUB;
	private Context context;
	private DisplayImageOptions options;
	private OnClubJoinListener listener;

	public interface OnClubJoinListener {

		public void onClubJoinClick(Club.Type clubType, int position,
				long snsClubId);

	}

	public ClubAdapter(Context context, List<Club> objects) {
		super(context, 0, objects);
		this.context = context;
		// The community placeholder covers loading, empty-URI and failed icon loads.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.community_default)
				.showImageForEmptyUri(R.mipmap.community_default)
				.showImageOnFail(R.mipmap.community_default).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setOnJoinClickListener(OnClubJoinListener l) {
		this.listener = l;
	}

	public void setClubType(Club.Type clubType) {
		this.clubType = clubType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is supplied; otherwise the holder
		// stored in its tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_club, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setContent(getItem(position));
		// The button is re-tagged on every bind because a recycled row may still hold the position
		// it showed before.
		viewHolder.btnJoin.setTag(position);
		viewHolder.btnJoin.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (int) v.getTag();
		switch (v.getId()) {
		case R.id.item_club_btn_join:
			if (null != listener) {
				listener.onClubJoinClick(clubType, position,
						getItem(position).getSnsClubId());
			}
			break;
		default:
			break;
		}
	}

	private final class ViewHolder {

		TextView tvLatestContent;
		TextView btnJoin;
		SelectableRoundedImageView img;
		TextView tvName;
		TextView tvPopularity;

		public ViewHolder(View convertView) {
			btnJoin = (TextView) convertView
					.findViewById(R.id.item_club_btn_join);
			img = (SelectableRoundedImageView) convertView
					.findViewById(R.id.item_club_img);
			tvName = (TextView) convertView.findViewById(R.id.item_club_tv_name);
			tvPopularity = (TextView) convertView
					.findViewById(R.id.item_club_tv_popularity);
		}

		public void setContent(Club club) {
			// INVISIBLE rather than GONE keeps the button's space, so joined and unjoined rows
			// keep the same layout.
			btnJoin.setVisibility(club.isLoginUserJoined() ? View.INVISIBLE
					: View.VISIBLE);
			ImageLoaderUtil.display(context, club.getIcon(), img, options);
			tvName.setText(club.getName());
			tvPopularity.setText(club.getPopularityTxt());
			EmojiUtil.getExpressionString(context, club.getLatestContent());
		}
	}
}
