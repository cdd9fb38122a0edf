/*
 * Lists categories, each row showing the category title and its product count in parentheses.
 * getView inflates cv_category_list_item only for a new row and caches both text views in a
 * ViewHolder kept in the row's tag, so recycled rows are only rebound.
 */
package soccer.tutor.reader.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import coach.center.R;

import java.util.List;

import soccer.tutor.reader.data_models.Category;

public class CategoryAdapter extends ArrayAdapter<Category> {
	Context context;

	public CategoryAdapter(Context context, int textViewResourceId,
			List<Category> objects) {
		// The given resource id reaches only the superclass; getView inflates
		// cv_category_list_item regardless.
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	private class ViewHolder {
		TextView cName;
		TextView cSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Category categoryItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.cv_category_list_item, null);
			holder = new ViewHolder();
			holder.cName = (TextView) convertView
					.findViewById(R.id.tTabCategoryName);
			holder.cSize = (TextView) convertView
					.findViewById(R.id.tTabCategorySize);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.cName.setText(categoryItem.title);
		// For a productsCount of 12, the size view reads " (12)", with the leading space as part
		// of the text.
		holder.cSize.setText(" (" + categoryItem.productsCount + ")");

		return convertView;
	}
}
