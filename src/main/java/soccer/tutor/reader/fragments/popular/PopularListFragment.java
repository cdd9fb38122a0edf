/*
 * Lists the popular items of the current content type in a ListView and opens product details on
 * tap. It follows the same load path as the grid fragment: unless offline, PopularListTask fetches
 * only when the GlobalData list for ContentType is empty. It then reports through
 * GlobalData.StatusCode and binds the shared list to a PopularListAdapter. The fragment also
 * registers itself with that adapter as an ITaskListnener, so the adapter can ask for a redraw
 * once a download finishes.
 */
package soccer.tutor.reader.fragments.popular;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import coach.center.R;

import soccer.tutor.reader.activities.ProductDetailsActivity;
import soccer.tutor.reader.adapter.popular.PopularListAdapter;
import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.interfaces.ITaskListnener;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;

public class PopularListFragment extends Fragment implements AdapterView.OnItemClickListener, ITaskListnener {

	public ListView listView;
	/**
	 * Stays null until setPopularListData binds a non-empty list, which is why onResume checks it
	 * before notifying.
	 */
	PopularListAdapter listAdapter;

	private RESTInteraction restInteraction;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restInteraction = RESTInteraction.getInstance();
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cv_detail_list_view, container,false);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// When offline the task never runs, so the list stays empty apart from the message.
		if(!GlobalData.isOfline)
			new PopularListTask().execute();
		else
			Util.showMessage(view.getContext(),AppLabels.No_internet_connection);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(listAdapter!=null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
		Intent intent = new Intent(view.getContext(),ProductDetailsActivity.class);
		Product product = (Product) (parent.getItemAtPosition(position));
		intent.putExtra("Serializable", product);
		startActivity(intent);
	}

	private void setPopularListData(){
		if(GlobalData.ContentType.equals(Constants.VIDEO)){
			if(GlobalData.popularVideoItem.size()>0){
				// This fragment becomes the adapter's download-complete listener, and the adapter
				// calls back into onTaskCompleted through it.
				listAdapter = new PopularListAdapter(view.getContext(),R.layout.cv_detail_list_item,GlobalData.popularVideoItem,false);
				listAdapter.setDownloadCompleteListener(PopularListFragment.this);
				listAdapter.setNotifyOnChange(true);
				listView.setAdapter(listAdapter);
			}
		}else{
			if(GlobalData.popularBookItem.size()>0){
				listAdapter = new PopularListAdapter(view.getContext(),R.layout.cv_detail_list_item,GlobalData.popularBookItem,false);
				listAdapter.setDownloadCompleteListener(PopularListFragment.this);
				listAdapter.setNotifyOnChange(true);
				listView.setAdapter(listAdapter);
			}
		}
	}

	private class PopularListTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			Util.showProDialog(view.getContext());
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Requests data only when the cached list for ContentType is empty; otherwise
				// success is set directly so the cached list is bound without a network call.
				if((GlobalData.ContentType.equals(Constants.BOOK) && GlobalData.popularBookItem.size()<1) || (GlobalData.ContentType.equals(Constants.VIDEO) && GlobalData.popularVideoItem.size()<1))
					restInteraction.sendPopularItemsRequest(GlobalData.ContentType,"1");
				else
					GlobalData.StatusCode=Constants.SUCCESS;
			} catch (Exception e) {
				e.printStackTrace();
				GlobalData.StatusCode=Constants.UNSUCCESS;
				GlobalData.message=AppLabels.No_internet_connection;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Util.dimissProDialog();
			if(GlobalData.StatusCode==Constants.SUCCESS)
				setPopularListData();
			else
				Util.showMessage(view.getContext(),GlobalData.message);

		}
	}

	@Override
	public void onTaskCompleted(Object obj) {
		// Invoked by the adapter through ITaskListnener to redraw the rows. listAdapter is
		// assigned before it registers this fragment, so it is not null when that adapter calls
		// back.
		listAdapter.notifyDataSetChanged();
	}
}
