/*
 * Shows the showcase products of the current content type as a grid, reading GlobalData's video or
 * book showcase list directly and fetching nothing itself. The column count comes from
 * Util.getNumColumn and is recomputed on configuration changes. A tap opens the product details
 * screen with the tapped Product. onResume notifies the adapter so that changes made to the shared
 * list while the fragment was hidden appear.
 */
package soccer.tutor.reader.fragments.category;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import coach.center.R;

import java.util.ArrayList;

import soccer.tutor.reader.activities.ProductDetailsActivity;
import soccer.tutor.reader.adapter.popular.PopularGridAdapter;
import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;

public class CategoryGridFragment extends Fragment implements OnItemClickListener{

	private GridView gridView;
	private View view;
	private PopularGridAdapter gridAdapter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		view = inflater.inflate(R.layout.cv_grid_view, container, false);
		
		gridView = (GridView)view.findViewById(R.id.gridView);
		gridView.setNumColumns(Util.getNumColumn(view.getContext()));
		
		if (GlobalData.ContentType.equals(Constants.VIDEO)) {
			setCategoryGridData(GlobalData.videoShowcaseCategories);
		} else {
			setCategoryGridData(GlobalData.bookShowcaseCategories);
		}
		gridView.setOnItemClickListener(this);
		return view;
	}
	
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Android calls this only when the activity handles the configuration change itself, so
		// the grid keeps its view and needs its column count recomputed for the new width.
		gridView.setNumColumns(Util.getNumColumn(view.getContext()));
	}
	
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) 
	{
		Intent intent = new Intent(view.getContext(), ProductDetailsActivity.class);
		intent.putExtra("Serializable", (Product) av.getItemAtPosition(pos));
		startActivity(intent);
	}
	
	private void setCategoryGridData(ArrayList<Product> showcaseItems) 
	{
		gridAdapter = new PopularGridAdapter(
				view.getContext(),
				R.layout.cv_grid_view_item,
				showcaseItems);
		// With notifyOnChange set, edits made through the adapter redraw the grid. Edits made
		// straight to the GlobalData list rely on the notify in onResume.
		gridAdapter.setNotifyOnChange(true);
		gridView.setAdapter(gridAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// gridAdapter is null only before onCreateView has bound the grid.
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}

}
