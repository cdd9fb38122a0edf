package soccer.tutor.reader.adapter.popular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import coach.center.R;

import java.util.ArrayList;

import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.utilities.Util;

/**
 * Grid of product covers for the popular and showcase screens. The download and delete icons of
 * the cell belong to the library and stay hidden here.
 */
public class PopularGridAdapter extends ArrayAdapter<Product> {
	private int resource;

	public PopularGridAdapter(Context context, int resource, ArrayList<Product> products) {
		super(context, resource, products);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The icons are hidden only when a cell is inflated. Recycled cells keep them hidden
		// because this adapter never shows them.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			view.findViewById(R.id.imgVDBtnGridItem).setVisibility(View.GONE);
			view.findViewById(R.id.imgVDeleteGridItem).setVisibility(View.GONE);
		}
		// This runs on every bind, so a recycled cell shows the default cover until its own image
		// loads.
		Util.loadImage((ImageView) view.findViewById(R.id.imgVGridItem), getItem(position).imageURL,
				R.drawable.book_icon);
		return view;
	}
}
