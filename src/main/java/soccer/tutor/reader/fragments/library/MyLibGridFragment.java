/*
 * Shows the user's library for the current content type as a grid and lets each item be opened,
 * downloaded, streamed or marked for deletion. Items come from GlobalData's mylib video or book
 * list. When that list is empty, or refreshData clears it, LoadDataTask queries the local database
 * when offline or sends the purchases request otherwise, then setMylibGridData binds whatever the
 * list holds. Taps and long presses share the adapter's tempHolder, which marks the one cell whose
 * delete icon is showing. Completions from the download dialog and task callbacks from the adapter
 * both end in notifyDataSetChanged.
 */
package soccer.tutor.reader.fragments.library;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import coach.center.R;

import soccer.tutor.reader.adapter.library.MyLibGridViewAdapter;
import soccer.tutor.reader.adapter.library.MyLibGridViewAdapter.ViewHolder;
import soccer.tutor.reader.api_call.APIResponse;
import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.db.DBInteraction;
import soccer.tutor.reader.interfaces.ITaskListnener;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;
import soccer.tutor.reader.views.ActionItem;
import soccer.tutor.reader.views.DownloadDialog;
import soccer.tutor.reader.views.QuickAction;
import soccer.tutor.reader.views.QuickAction.OnActionItemClickListener;

public class MyLibGridFragment extends Fragment implements ITaskListnener{
	
	public GridView gridView;
	private View view;
	public String name;
	private MyLibGridViewAdapter gridViewAdapter;
	private RESTInteraction restInteraction;
	private DBInteraction dbInteraction;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both helpers are obtained in onCreate because LoadDataTask, which onCreateView can
		// start, uses them.
		restInteraction = RESTInteraction.getInstance();
		dbInteraction = DBInteraction.getInstance(getActivity());
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		view = inflater.inflate(R.layout.cv_grid_view, container, false);
		
		gridView = (GridView)view.findViewById(R.id.gridView);
		gridView.setNumColumns(Util.getNumColumn(view.getContext()));
		if (GlobalData.ContentType.equals(Constants.VIDEO)) {
			if (GlobalData.mylibVideoItems.size() > 0) {
				setMylibGridData();
			} else {
				new LoadDataTask().execute();
			}
		}
		else {
			if (GlobalData.mylibBookItems.size() > 0) {
				setMylibGridData();
			} else {
				new LoadDataTask().execute();
			}
		}
		
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int position, long id) 
			{
				// While a delete icon is showing, a tap only hides it and does not open the item.
				if(gridViewAdapter.tempHolder == null){
					Product product = (Product) av.getItemAtPosition(position);
					// A book opens in the reader if downloaded, otherwise its download starts at
					// once. A video plays locally if downloaded, otherwise a popup offers download
					// or streaming.
					if (product.contentType.equals(Constants.BOOK)) {
						if (product.isDownloaded) {
							Util.openReader(view.getContext(), product.filePath);
						} else {
							sendDownloadRequest(position,product);
						}
					} else {
						if (product.isDownloaded) {
							Util.playVideo(view.getContext(), product.filePath,
									product.title);
						} else {
							showActionPopUp(v, position, product);
						}
					}
				}else{
					removeDeleteOption();
				}
			}
		});
		
		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> av, View v,int position, long id) {
				
				// Clearing any earlier mark first keeps at most one cell showing its delete icon.
				removeDeleteOption();
				
				Product product = (Product) av.getItemAtPosition(position);
				if(product.isDownloaded){
					// The cell's ViewHolder is kept so the next tap or long press can hide the
					// icon. Only downloaded items get the delete icon.
					gridViewAdapter.tempHolder = (ViewHolder)v.getTag();
					gridViewAdapter.tempHolder.imgVDeleteGridItem.setVisibility(View.VISIBLE);
				}
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		return view;
	}
	
	public void refreshData() {
		if (GlobalData.ContentType.equals(Constants.VIDEO)) {
			// Clearing the shared list and notifying the adapter empties the grid while the reload
			// runs.
			GlobalData.mylibVideoItems.clear();
		} else {
			GlobalData.mylibBookItems.clear();
		}
		if (gridViewAdapter != null) {
			gridViewAdapter.notifyDataSetChanged();
		}
		new LoadDataTask().execute();
	}
	
	private void removeDeleteOption(){
		if(gridViewAdapter != null && gridViewAdapter.tempHolder != null){
			gridViewAdapter.tempHolder.imgVDeleteGridItem.setVisibility(View.GONE);
			gridViewAdapter.tempHolder = null;
		}		
	}
	
	public void onConfigurationChanged(Configuration newConfig) 
	{	
		super.onConfigurationChanged(newConfig);
		gridView.setNumColumns(Util.getNumColumn(view.getContext()));
	}
	
	private void showActionPopUp(View v, final int position,final Product product) 
	{
		QuickAction quickAction = new QuickAction(view.getContext(), LinearLayout.HORIZONTAL);
		// Action ids 1 and 2 are the values the listener below checks.
		quickAction.addActionItem(new ActionItem(1, "Download",
				getResources().getDrawable(R.drawable.ic_download)));
		quickAction.addActionItem(new ActionItem(2, "Stream",
				getResources().getDrawable(R.drawable.ic_stream)));

		quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {
			public void onItemClick(QuickAction source, int pos, int actionId) {
				
				if (actionId == 1) {
					sendDownloadRequest(position, product);
				} else if (actionId == 2) {
					// This branch is reached only for items not yet downloaded, so streaming plays
					// previewFile rather than filePath.
					Util.playVideo(view.getContext(), product.previewFile,
							product.title);
				}
			}
		});
		quickAction.show(v);
	}

	private void sendDownloadRequest(final int position,final Product product)
	{
		DownloadDialog ddialog = new DownloadDialog(view.getContext(), product, 
				new ITaskListnener(){
					public void onTaskCompleted(Object response) {
						// The dialog reports a Boolean. On true, Util updates the download flag at
						// this position and then the grid redraws; on false, nothing changes.
						if ((Boolean) response) 
						{
							Util.updateDownloadStatus(getActivity(), position, product.contentType,
									true);
							gridViewAdapter.notifyDataSetChanged();
						}
					}});
		ddialog.startDownload();
	}
	
	private void setMylibGridData()
	{
		if (GlobalData.ContentType.equals(Constants.VIDEO)) {
			// This is also reached after a successful load that returned nothing. The grid then
			// keeps its earlier adapter, if any, and a no-data message appears.
			if (GlobalData.mylibVideoItems.size() > 0) {
				gridViewAdapter = new MyLibGridViewAdapter(view.getContext(), R.layout.cv_grid_view_item, GlobalData.mylibVideoItems);
				gridViewAdapter.setNotifyOnChange(true);
				gridViewAdapter.setTaskCompleteListener(this);
				gridView.setAdapter(gridViewAdapter);
			} else {
				Util.showMessage(view.getContext(), AppLabels.Data_not_available);
			}
		} else {
			if (GlobalData.mylibBookItems.size() > 0) {
				gridViewAdapter = new MyLibGridViewAdapter(view.getContext(), R.layout.cv_grid_view_item, GlobalData.mylibBookItems);
				gridViewAdapter.setTaskCompleteListener(this);
				gridViewAdapter.setNotifyOnChange(true);
				gridView.setAdapter(gridViewAdapter);
			} else {
				Util.showMessage(view.getContext(), AppLabels.Data_not_available);
			}
		}
	}

	public void onTaskCompleted(Object responseObj) {
		gridViewAdapter.notifyDataSetChanged();
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, APIResponse> 
	{
		protected void onPreExecute() {
			Util.showProDialog(view.getContext());
		}

		protected APIResponse doInBackground(Void... params) {
			APIResponse responseObj = null;
			try {
				// The offline path marks success itself, so onPostExecute goes on to bind whatever
				// the database call left in the shared list.
				if (GlobalData.isOfline) {
					dbInteraction.getLibraryProduct(GlobalData.ContentType);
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
			// A background call that threw arrives as a failure with the no-connection message.
			if (responseObj.statusCode == Constants.SUCCESS)
			{
				setMylibGridData();
			}
			else
			{
				Util.showMessage(view.getContext(), responseObj.message);
			}
		}
	}

}
