/*
 * Lists the showcase products of the current content type, bound straight to GlobalData's video or
 * book showcase list without loading anything. The adapter gets this fragment as its
 * download-complete listener, so onTaskCompleted redraws the rows when the adapter reports a
 * finished task. onResume redraws them again on return to the screen. A tap opens the product
 * details screen with the tapped Product.
 */
package soccer.tutor.reader.fragments.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import coach.center.R;

import soccer.tutor.reader.activities.ProductDetailsActivity;
import soccer.tutor.reader.adapter.popular.PopularListAdapter;
import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.interfaces.ITaskListnener;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.UnCaughtException;

public class CategoryListFragment extends Fragment implements OnItemClickListener, ITaskListnener{

	private View view;
	private ListView listView;
	private PopularListAdapter listAdapter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		view = inflater.inflate(R.layout.cv_detail_list_view, container, false);
		
		listView = (ListView)view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		setCategoryListData();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}
	
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) 
	{
		Intent intent = new Intent(view.getContext(), ProductDetailsActivity.class);
		intent.putExtra("Serializable", (Product) av.getItemAtPosition(pos));
		startActivity(intent);
	}
	
	private void setCategoryListData()
	{
		if (GlobalData.ContentType.equals(Constants.VIDEO)) {
			// An empty showcase list leaves the ListView without an adapter and listAdapter null,
			// which is why onResume checks for null.
			if (GlobalData.videoShowcaseCategories.size() > 0) {
				listAdapter = new PopularListAdapter(
						view.getContext(),
						R.layout.cv_detail_list_item,
						GlobalData.videoShowcaseCategories,true);
				listAdapter.setDownloadCompleteListener(this);
				listAdapter.setNotifyOnChange(true);
				listView.setAdapter(listAdapter);
			}
		} else {
			if (GlobalData.bookShowcaseCategories.size() > 0) {
				listAdapter = new PopularListAdapter(
						view.getContext(),
						R.layout.cv_detail_list_item,
						GlobalData.bookShowcaseCategories,true);
				listAdapter.setDownloadCompleteListener(this);
				listAdapter.setNotifyOnChange(true);
				listView.setAdapter(listAdapter);
			}
		}
	}

	public void onTaskCompleted(Object responseObj) {
		// The fragment registers only with the adapter it just built, so a callback coming from
		// that adapter finds listAdapter set.
		listAdapter.notifyDataSetChanged();
		
	}
}
