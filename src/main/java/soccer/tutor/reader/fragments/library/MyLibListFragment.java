/*
 * Shows the user's library for the current content type as a list, with no tap action. It reads
 * GlobalData's mylib video or book list. When that list is empty, or refreshData clears it,
 * LoadDataTask queries the local database when offline or sends the purchases request otherwise,
 * then setMylibListData binds the list on the UI thread. The adapter gets this fragment as its
 * task listener, so onTaskCompleted redraws the rows when the adapter reports a finished task.
 */
package soccer.tutor.reader.fragments.library;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import coach.center.R;

import soccer.tutor.reader.adapter.library.MyLibListAdapter;
import soccer.tutor.reader.api_call.APIResponse;
import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.db.DBInteraction;
import soccer.tutor.reader.interfaces.ITaskListnener;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;

public class MyLibListFragment extends Fragment implements OnItemClickListener ,ITaskListnener{

	public ListView listView;
	private View view;
	private MyLibListAdapter listAdapter;
	private RESTInteraction restInteraction;
	private DBInteraction dbInteraction;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		view = inflater.inflate(R.layout.cv_detail_list_view, container, false);
		
		listView = (ListView)view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// An empty shared list starts a load instead of binding. If the list is still empty after
		// loading, setMylibListData shows the no-data message.
		if (GlobalData.ContentType.equals(Constants.VIDEO)) {
			if (GlobalData.mylibVideoItems.size() > 0) {
				setMylibListData();
			} else {
				new LoadDataTask().execute();
			}
		}
		else {
			if (GlobalData.mylibBookItems.size() > 0) {
				setMylibListData();
			} else {
				new LoadDataTask().execute();
			}
		}
		return view;
	}
	
	public void refreshData()
	{
		if (GlobalData.ContentType.equals(Constants.VIDEO)) {
			GlobalData.mylibVideoItems.clear();
		} else {
			GlobalData.mylibBookItems.clear();
		}
		// Notifying after the clear empties the visible list before the reload starts.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		new LoadDataTask().execute();
	}
	
	public void onItemClick(AdapterView<?> av, View v, int position, long id) 
	{
		// List items have no click action here.
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only the REST helper is set up here. The background task fetches the database helper
		// when the offline path needs it.
		restInteraction = RESTInteraction.getInstance();
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
	}
	
	private void setMylibListData()
	{
		// Each call builds a new adapter and replaces the one on the ListView.
		if (GlobalData.ContentType.equals(Constants.VIDEO)) {
			if (GlobalData.mylibVideoItems.size() > 0) {
				listAdapter = new MyLibListAdapter(view.getContext(),
						R.layout.cv_detail_list_item, GlobalData.mylibVideoItems);
				listAdapter.setTaskCompleteListener(this);
				listAdapter.setNotifyOnChange(true);
				listView.setAdapter(listAdapter);
			} else {
				Util.showMessage(view.getContext(), AppLabels.Data_not_available);
			}
		} else {
			if (GlobalData.mylibBookItems.size() > 0) {
				listAdapter = new MyLibListAdapter(view.getContext(),
						R.layout.cv_detail_list_item,GlobalData.mylibBookItems);
				listAdapter.setTaskCompleteListener(this);
				listAdapter.setNotifyOnChange(true);
				listView.setAdapter(listAdapter);
			} else {
				Util.showMessage(view.getContext(), AppLabels.Data_not_available);
			}
		}
	}

	public void onTaskCompleted(Object responseObj) {
		// listAdapter is set only in setMylibListData, together with registering this listener, so
		// a callback from the adapter finds it set.
		listAdapter.notifyDataSetChanged();
		
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, APIResponse> 
	{
		protected void onPreExecute() {
			Util.showProDialog(view.getContext());
		}

		protected APIResponse doInBackground(Void... params) {
			APIResponse responseObj = null;
			try {
				if (GlobalData.isOfline) {
					// The context comes from the inflated view, so this path needs onCreateView to
					// have run.
					dbInteraction = DBInteraction.getInstance(view.getContext());
					dbInteraction.getLibraryProduct(GlobalData.ContentType);
					// The offline path marks success itself, leaving setMylibListData to show
					// either the rows or the no-data message.
					responseObj = new APIResponse();
					responseObj.statusCode = Constants.SUCCESS;
				} else {
					responseObj = restInteraction.sendMYPurchasesRequest(GlobalData.userEmailId, GlobalData.password,
							GlobalData.ContentType,view.getContext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				responseObj = new APIResponse();
				responseObj.message = AppLabels.No_internet_connection;
			}
			return responseObj;
		}

		protected void onPostExecute(APIResponse responseObj) {
			super.onPostExecute(responseObj);
			Util.dimissProDialog();
			// A thrown exception in the background step arrives as a failure with the
			// no-connection message.
			if (responseObj.statusCode == Constants.SUCCESS)
			{
				setMylibListData();
			}
			else
			{
				Util.showMessage(view.getContext(), responseObj.message);
			}
		}
	}
}
