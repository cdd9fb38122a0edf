/*
 * Shows each language's name and flag in a spinner, using one row layout for both the closed view
 * and the drop-down rows. getView and getDropDownView both call getImageView. On first use it
 * inflates the row and caches the text and flag views in a holder. On every call it then sets the
 * name and asks Util.loadImage to fill the flag from the language's flagURL, passing the flag_uk
 * drawable.
 */
package soccer.tutor.reader.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import coach.center.R;

import java.util.ArrayList;

import soccer.tutor.reader.data_models.Language;
import soccer.tutor.reader.utilities.Util;

public class LanguageListAdapter extends ArrayAdapter<Language> {
	private final Activity context;
	private final ArrayList<Language> _data;

	/**
	 * The textViewResourceId argument is ignored; the layout is fixed to cv_dd_list_item.
	 */
	public LanguageListAdapter(Activity context, int textViewResourceId,
			ArrayList<Language> data) {
		super(context, R.layout.cv_dd_list_item, data);
		this.context = context;
		this._data = data;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getImageView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getImageView(position, convertView, parent);
	}

	static class ViewHolder {
		public TextView txtView;
		public ImageView flagImg;
	}

	private View getImageView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.cv_dd_list_item, null, true);
			holder = new ViewHolder();
			holder.txtView = (TextView) rowView
					.findViewById(R.id.txtSpinnerRow);
			holder.flagImg = (ImageView) rowView.findViewById(R.id.flagImg);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		holder.txtView.setText(_data.get(position).name);
		// The image request is made on every bind, not only on inflate, so a recycled row is
		// pointed at the current language's flag.
		Util.loadImage(holder.flagImg, _data.get(position).flagURL,
				R.drawable.flag_uk);
		return rowView;
	}
}
