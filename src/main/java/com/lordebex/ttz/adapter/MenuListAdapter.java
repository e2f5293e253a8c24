/*
 * Binds a list of MenuInfo items to rows of the menulistitem layout, showing each item's image and
 * name. The constructor passes padding to the superclass as top and bottom insets, and the
 * ViewHolder scales the image height and text size from the same value. Both use padding*4/3 in
 * integer arithmetic, so a padding of 30 gives 40 px and a padding of 10 gives 13 px. addItemData
 * gets the row's holder through getViewHolder, starts loading the image URL and makes the inner
 * image view square at the async view's width.
 */
package com.lordebex.ttz.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.ViewUtils.ViewSizeHelper;
import com.jalviren.androidutils.commons.adapter.ArrayAdapterSizeAble;
import com.jalviren.androidutils.commons.adapter.BaseViewHolder;
import com.jalviren.androidutils.views.AsyncImageView;
import com.selnenix.core.API.bean.MenuInfo;
import com.garmero.android.R;

import java.util.List;

public class MenuListAdapter extends ArrayAdapterSizeAble<MenuInfo> {
	
	Context context;
	int padding;
	
	public MenuListAdapter(Context context, List<MenuInfo> data, int padding) {
		super(context, R.layout.menulistitem, data, false , new int[]{0,padding,0,padding});
		this.context = context;
		this.padding = padding;
	}

	private class ViewHolder extends BaseViewHolder {
		public ViewHolder(View baseView) {
			super(baseView);
			// The asyncimageview field initializer has already run by this point, because Java
			// runs field initializers after super() and before the rest of the constructor body.
			ViewSizeHelper.getInstance(context).setHeight(asyncimageview, padding*4/3);
			nameTV = (TextView) findViewById(R.id.textview1);
			nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding*4/3);
		}
		AsyncImageView asyncimageview = (AsyncImageView) findViewById(R.id.asyncimageview);
		TextView nameTV;
	}


	@Override
	protected void addItemData(View convertView, MenuInfo item, int position) {
		ViewHolder viewHolder = (ViewHolder) getViewHolder(convertView, ViewHolder.class);
		
		if(item.getImg() == null) {
			LogCat.i("ISNULL", "imgisnull");
		} else {
			LogCat.i("ISNULL", "imgisnotnull");
		}
		viewHolder.asyncimageview.loadUrl(item.getImg());
		// The width is read from the async view and applied to both sides of its inner ImageView,
		// so each image shows as a square.
		int width = ViewSizeHelper.getInstance(context).getWidth(viewHolder.asyncimageview);
		ViewSizeHelper.getInstance(context).setSize(viewHolder.asyncimageview.getImageView(), width, width);
		viewHolder.nameTV.setText(item.getName());
	}

	
}
