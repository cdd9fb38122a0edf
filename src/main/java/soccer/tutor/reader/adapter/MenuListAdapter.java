/*
 * Builds menu rows, each showing the icon and text of a MenuItem. getView inflates
 * cv_menu_bar_item only when no recycled row is offered, and caches the icon and text views in a
 * ViewHolder stored in the row's tag. The layout id passed to the constructor reaches only the
 * superclass, because getView always inflates its own layout.
 */
package soccer.tutor.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import coach.center.R;

import java.util.List;

import soccer.tutor.reader.data_models.MenuItem;

public class MenuListAdapter extends ArrayAdapter<MenuItem> {
	Context context;

	public MenuListAdapter(Context context, int resource,
			List<MenuItem> data) {
		super(context, resource, data);
		this.context = context;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView txtDesc;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem rowItem = getItem(position);

		// The inflater is looked up on every call, even when a recycled row means it goes unused.
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cv_menu_bar_item, null);
			holder = new ViewHolder();
			holder.txtDesc = (TextView) convertView
					.findViewById(R.id.tMenuItem);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.menuIconImg);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txtDesc.setText(rowItem.getText());
		// getIcon's value is used as a drawable resource id.
		holder.imageView.setImageResource(rowItem.getIcon());

		return convertView;
	}
}
