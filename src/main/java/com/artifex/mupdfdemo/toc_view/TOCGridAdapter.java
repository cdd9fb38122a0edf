/*
 * Binds TOCData entries to grid cells inflated from the layout passed in, reusing recycled cells
 * through a ViewHolder kept in each view's tag. Each cell shows its page number, shows the
 * bookmark icon only for bookmarked entries, and hands ImageLoader a key for its thumbnail.
 */
package com.artifex.mupdfdemo.toc_view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.mupdfdemo.R;

import java.util.ArrayList;

public class TOCGridAdapter extends ArrayAdapter<TOCData>
{
	static class ViewHolder
	{
		TextView txtPageNo;
		ImageView 	imgVBMark, imgVTocThumb;
	}

	private ArrayList<TOCData> _data;
	private int _resource;
	private Context _context;
	private ImageLoader imageLoader;

	/**
	 * The context is later cast to Activity to get a layout inflater, so it must be an Activity or
	 * getView fails with a ClassCastException.
	 */
	public TOCGridAdapter(Context context, int resource, ArrayList<TOCData> indexs) 
	{
		super(context, resource, indexs);
		imageLoader = new ImageLoader(context);
		_resource = resource;
		_context = context;
		_data = indexs;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ViewHolder holder = null;

		if (view == null)
		{
			LayoutInflater mLayoutInflater = ((Activity) _context).getLayoutInflater();
			view = mLayoutInflater.inflate(_resource, parent, false);
			holder = new ViewHolder();
			holder.txtPageNo = (TextView) view.findViewById(R.id.txtTocPNo);
			holder.imgVBMark = (ImageView) view.findViewById(R.id.imgVBMark);
			holder.imgVTocThumb=(ImageView) view.findViewById(R.id.imgVTocThumb);
			view.setTag(holder);
		}
		else
			holder = (ViewHolder) view.getTag();

		holder.txtPageNo.setText(String.valueOf(_data.get(position).page));

		// Visibility is set in both branches because a recycled cell may still show the previous
		// entry's icon.
		if(_data.get(position).isBMark)
			holder.imgVBMark.setVisibility(View.VISIBLE);
		else
			holder.imgVBMark.setVisibility(View.GONE);

		// The thumbnail key is the page number minus one, as text: an entry for page 5 asks
		// ImageLoader for "4".
		String page=String.valueOf(_data.get(position).page-1);
		imageLoader.DisplayImage(page,holder.imgVTocThumb);
		return view;
	}
}
