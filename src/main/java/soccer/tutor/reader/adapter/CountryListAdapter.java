/*
 * Shows each country's label in a spinner, using the same row layout for the closed view and the
 * drop-down rows. getView and getDropDownView both call getImageView. That method inflates a row
 * only when no recycled view is passed in, and otherwise reuses the text view cached in the row's
 * tag.
 */
package soccer.tutor.reader.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import coach.center.R;

import java.util.ArrayList;

import soccer.tutor.reader.data_models.Country;

public class CountryListAdapter extends ArrayAdapter<Country> {
	private final Activity context;
	private final ArrayList<Country> names;

	/**
	 * The textViewResourceId argument is ignored, since the superclass always gets the
	 * cv_dd_list_item layout.
	 */
	public CountryListAdapter(Activity context, int textViewResourceId,
			ArrayList<Country> countries) {
		super(context, R.layout.cv_dd_list_item, countries);
		this.context = context;
		this.names = countries;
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
	}

	/**
	 * Sets only the label text on the row; no image is touched here.
	 */
	private View getImageView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;

		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			// With a null root, the attachToRoot flag has no effect and the inflated root view
			// itself is returned.
			rowView = inflater.inflate(R.layout.cv_dd_list_item, null, true);

			holder = new ViewHolder();
			holder.txtView = (TextView) rowView
					.findViewById(R.id.txtSpinnerRow);
			// Keeping the holder in the tag lets the else branch skip findViewById on recycled
			// rows.
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		holder.txtView.setText(names.get(position).label);
		return rowView;
	}
}
