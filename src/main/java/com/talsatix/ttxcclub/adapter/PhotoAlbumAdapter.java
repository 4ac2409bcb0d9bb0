/*
 * Lists photo albums, each row showing the album's first image and its folder name with the file
 * count. getView recycles rows through a ViewHolder stored in the tag. The holder loads the first
 * image from storage with one SDCardImageLoader sized to the display dimensions held in F, then
 * labels the row with getPathNameToShow.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.PhotoAlbumItem;
import com.talsatix.ttxcclub.util.SDCardImageLoader;

import java.io.File;
import java.util.List;

/**
 * 展示相册列表的适配器
 * 
 */
public class PhotoAlbumAdapter extends ArrayAdapter<PhotoAlbumItem> {
	private SDCardImageLoader loader;
	private Context context;
	public PhotoAlbumAdapter(Context context,List<PhotoAlbumItem> datas) {
		super(context, 0, datas);
		this.context=context;
		loader = new SDCardImageLoader(F.mDisplayWidth,
				F.mDisplayHeight);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_album, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.setContent(getItem(position));
		return convertView;
	}
	private final class ViewHolder {

		ImageView firstImageIV;
		TextView pathNameTV;

		public ViewHolder(View convertView) {
			firstImageIV = (ImageView) convertView
					.findViewById(R.id.select_img_gridView_img);
			pathNameTV = (TextView) convertView
					.findViewById(R.id.select_img_gridView_path);
		}

		public void setContent(PhotoAlbumItem album) {
			String firstImagePath = album.getFirstImagePath();
			// The image view is tagged with the same path the loader is given, and this is done
			// before the load starts.
			firstImageIV.setTag(firstImagePath);
			loader.loadImage(
					4,
					firstImagePath, firstImageIV);
			pathNameTV.setText(getPathNameToShow(album));
		}
	}

	/** 获取要显示的路径名 **/
	private String getPathNameToShow(PhotoAlbumItem albumItem) {
		// Keeps only the text after the last File.separator and appends the count in brackets. For
		// example, a path ending in "/DCIM/Camera" with 12 files gives "Camera(12)". With no
		// separator, lastIndexOf returns -1, so the whole name is kept.
		String pathName = albumItem.getPathName();
		pathName = pathName.substring(pathName.lastIndexOf(File.separator) + 1)
				+ "(" + albumItem.getFileCount() + ")";
		return pathName;
	}
}
