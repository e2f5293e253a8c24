/*
 * Inflates item views and applies a fixed four-value padding to each new one. When useCache is
 * set, it keeps one view per position in viewMap; otherwise it reuses the recycled view.
 * Subclasses bind each item's data by overriding addItemData, which is empty here.
 */
package com.jalviren.androidutils.commons.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 网格显示，支持自由指定大小
 */
public abstract class ArrayAdapterSizeAble<T> extends BaseArrayAdapter<T> {

	/**
	 * Passed to setPadding as left, top, right, bottom, so it must hold at least four values or
	 * the first inflate fails.
	 */
	int[] padding = null;
	public ArrayAdapterSizeAble(Context context, int itemResId, List<T> data, int[] padding) {
		super(context, itemResId, data);
		this.padding = padding;
	}

	public ArrayAdapterSizeAble(Context context, int itemResId, List<T> data, boolean useCache, int[] padding) {
		super(context, itemResId, data, useCache);
		this.padding = padding;
	}

	@Override protected void addItemData(View view, T data, int position) {}

	@Override public View getView(int position, View convertView, ViewGroup viewGroup) {
		T data = this.data.get(position);
		// With caching on, the recycled convertView is ignored and each position keeps its own
		// view.
		if(useCache) {
			convertView = loadWithCache(position, convertView, data);
		}else{
			if (convertView == null) {
				convertView = inflater.inflate(itemResId, null);
				convertView.setPadding(padding[0], padding[1], padding[2], padding[3]);
			}
			BaseViewHolder baseViewCache = (BaseViewHolder) convertView
					.getTag();
			if (baseViewCache == null) {
				new BaseViewHolder(convertView);
			}
			addItemData(convertView, data, position);
		}
		return convertView;
	}

	@Override
	protected View loadWithCache(int position, View convertView, T data) {
		// Each position is inflated and bound only once, and later calls return the stored view
		// without binding it again.
		if (!viewMap.containsKey(position)) {
			convertView = inflater.inflate(itemResId, null);
			convertView.setPadding(padding[0], padding[1], padding[2], padding[3]);
			addItemData(convertView, data, position);
			viewMap.put(position, convertView);
		}
		return viewMap.get(position);
	}
	

}
