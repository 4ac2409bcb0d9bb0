/*
 * Binds a list of News items into item_video_play rows, each showing a cover image, a title, the
 * first label and a flag image, and turns taps on a row or its cover into navigation. getView
 * recycles rows through a ViewHolder, tags both tappable views with the row's News, and attaches
 * one shared click listener. That listener decides by the item's video URL. An empty URL goes to
 * the registered LineOnClickListener, a URL containing "http" opens through a system VIEW intent,
 * and any other value goes as a video id to VideoDetailActivity.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.VideoDetailActivity;
import com.talsatix.ttxcclub.activity.WebActivity;
import com.talsatix.ttxcclub.model.News;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyExaminationAdapter extends BaseAdapter {

	private Context context;
	private List<News> list;
	/**
	 * Shared options for cover images: the line drawable stands in while loading, for an empty URI
	 * and on failure, and results are cached in memory and on disk. RGB_565 uses two bytes per
	 * pixel instead of four.
	 */
	private DisplayImageOptions Options;

	/**
	 * Optional callback for items with no video URL. It stays null until setLineOnClickListener is
	 * called, and until then taps on such items do nothing.
	 */
	private LineOnClickListener lineOnClickListener;

	public void setLineOnClickListener(
			LineOnClickListener lineOnClickListener) {
		this.lineOnClickListener = lineOnClickListener;
	}

	public MyExaminationAdapter(Context context, List<News> list) {
		this.list = list;
		this.context = context;
		Options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.line)
				.showImageForEmptyUri(R.drawable.line)
				.showImageOnFail(R.drawable.line).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only stays tied to an item while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root layout params of item_video_play are not
			// applied. The holder is kept as the row's tag so recycled rows skip the findViewById
			// lookups.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_video_play, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		News asset = list.get(position);
		// The tags are rewritten on every bind, so when a row is recycled the shared listener
		// reads the News of its current position, not the one it first showed.
		holder.layout.setTag(asset);
		holder.layout.setOnClickListener(listener);
		holder.icon.setTag(asset);
		holder.icon.setOnClickListener(listener);

		holder.setContent(position);

		return convertView;
	}

	/**
	 * One listener serves every row. It tells the row background from the cover image by view id,
	 * and finds the item from the tag set in getView.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.video_layout:
				News layAsset = (News) v.getTag();
				// Routing by URL: a null or empty value defers to the callback, a value with
				// "http" anywhere in it counts as a web address, and any other value, such as
				// "12345", is treated as a video id.
				if (TextUtils.isEmpty(layAsset.getVideoUrl())) {
					if (lineOnClickListener != null) {
						lineOnClickListener.lineOnListener();
					}

				} else if (layAsset.getVideoUrl().contains("http")) {
					Bundle bundle1 = new Bundle();
					bundle1.putString("link_title", layAsset.getTitle());
					bundle1.putString("link_url", layAsset.getVideoUrl());
					// getShareData() is dereferenced with no check, so every item that reaches
					// this branch needs non-null share data.
					bundle1.putString("Share_TITLE", layAsset.getShareData()
							.getTitle());
					bundle1.putString("Share_CONTEN", layAsset.getShareData()
							.getContent());
					bundle1.putString("Share_COVERIMG", layAsset.getShareData()
							.getCoverImg());
					bundle1.putString("Share_LINK", layAsset.getShareData()
							.getLink());

					Intent webIntent1 = new Intent(context,
							WebActivity.class);
					if (layAsset.getArticleId() == 16) {
						bundle1.putBoolean("Can_Share", true);
						webIntent1.putExtras(bundle1);

					} else {
						bundle1.putBoolean("Can_Share", true);
						webIntent1.putExtras(bundle1);
					}
					
					String fileUrl = layAsset.getVideoUrl();

					// The URL goes to the system as a generic VIEW action, so whichever installed
					// app claims that URI opens it.
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(fileUrl));

					context.startActivity(intent);
				} else {
					Bundle bundle = new Bundle();
					// A value without "http" is passed on unchanged under the vodVideoId key.
					bundle.putString("vodVideoId", layAsset.getVideoUrl());
					Intent intent = new Intent(context, VideoDetailActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				break;
			// Taps on the cover image follow the same three-way routing as taps on the row itself.
			case R.id.iv_video_icon:
				News asset = (News) v.getTag();
				if (TextUtils.isEmpty(asset.getVideoUrl())) {
					if (lineOnClickListener != null) {
						lineOnClickListener.lineOnListener();
					}

				} else if (asset.getVideoUrl().contains("http")) {
					Bundle bundle1 = new Bundle();
					bundle1.putString("link_title", asset.getTitle());
					bundle1.putString("link_url", asset.getVideoUrl());
					bundle1.putString("Share_TITLE", asset.getShareData()
							.getTitle());
					bundle1.putString("Share_CONTEN", asset.getShareData()
							.getContent());
					bundle1.putString("Share_COVERIMG", asset.getShareData()
							.getCoverImg());
					bundle1.putString("Share_LINK", asset.getShareData()
							.getLink());

					Intent webIntent1 = new Intent(context,
							WebActivity.class);
					if (asset.getArticleId() == 16) {
						bundle1.putBoolean("Can_Share", true);
						webIntent1.putExtras(bundle1);

					} else {
						bundle1.putBoolean("Can_Share", true);
						webIntent1.putExtras(bundle1);
					}
					
					String fileUrl = asset.getVideoUrl();

					   Intent intent = new Intent("android.intent.action.VIEW",
					         Uri.parse(fileUrl));
					   
					   context.startActivity(intent);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("vodVideoId", asset.getVideoUrl());
					Intent intent = new Intent(context, VideoDetailActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				break;
			}
		}
	};
	/**
	 * Caches a row's child views once per inflated row. As an inner class it reads the adapter's
	 * list, context and Options directly.
	 */
	private final class ViewHolder {

		LinearLayout layout;
		ImageView icon;
		TextView tvTitle, tvLabel;
		ImageView flagImg;

		public ViewHolder(View convertView) {
			layout = (LinearLayout) convertView.findViewById(R.id.video_layout);
			icon = (ImageView) convertView.findViewById(R.id.iv_video_icon);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
			flagImg = (ImageView) convertView.findViewById(R.id.flag_img);
		}

		/**
		 * Rebinds the views from the item at the given position. The title and cover are set only
		 * when present, the label view shows the first label or is hidden, and the flag image is
		 * either loaded or cleared.
		 */
		public void setContent(int postion) {
			News mExamination = list.get(postion);

			if (mExamination.getTitleImg() != null
					&& mExamination.getTitleImg() != "") {
				// A white background sits behind the cover while ImageLoaderUtil loads it with the
				// shared options.
				icon.setBackgroundColor(Color.rgb(255, 255, 255));
				ImageLoaderUtil.display(context, mExamination.getTitleImg(), icon, Options);

			}
			if (mExamination.getTitle() != null
					&& mExamination.getTitle() != "") {
				tvTitle.setText(mExamination.getTitle());

			}

			if (mExamination.getLabel() != null) {
				if (mExamination.getLabel().size() > 0) {
					// recycled rows may have hidden the label earlier
					tvLabel.setVisibility(View.VISIBLE);
					// Only the first label is shown; any further entries are ignored.
					if (mExamination.getLabel().get(0) != null
							&& mExamination.getLabel().get(0) != "") {
						tvLabel.setText(mExamination.getLabel().get(0));
					}
				} else {
					tvLabel.setVisibility(View.GONE);
				}

			} else {
				tvLabel.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(mExamination.getFlagImg())) {
				ImageLoaderUtil.display(context, mExamination.getFlagImg(),
						flagImg);
			} else {
				// Cancelling the pending load matters on recycled rows. Otherwise an earlier
				// item's flag could finish loading into this view after it has been cleared.
				ImageLoader.getInstance().cancelDisplayTask(flagImg);
				flagImg.setImageDrawable(null);
			}

		}

	}

	/**
	 * The host implements this to react when an item with no video URL is tapped. It receives
	 * neither the item nor its position.
	 */
	public interface LineOnClickListener {
		public void lineOnListener();
	}
}
