/*
 * Shows the category list for the current content type. The list comes from GlobalData's video or
 * book category cache when that cache already has entries; otherwise a background request fills
 * it. onCreateView inflates the layout and calls init before any data is bound, because
 * setCategoryFragmentData needs listView to exist. LoadDataTask touches no view from the
 * background thread: onPostExecute reads the shared cache and GlobalData.StatusCode on the UI
 * thread. Tapping a category that has products opens the showcase screen with that Category.
 */
package soccer.tutor.reader.fragments.category;

import android.content.Intent;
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

import java.util.List;

import soccer.tutor.reader.activities.CategoryShowcaseActivity;
import soccer.tutor.reader.adapter.category.CategoryAdapter;
import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.data_models.Category;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;

public class CategoryFragment extends Fragment{

	public ListView listView;
	private RESTInteraction restInteraction;
	private View view;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Thread.setDefaultUncaughtExceptionHandler is static, so this replaces the handler for
		// the whole process, not just for this fragment. It is set again each time the fragment is
		// created.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.cv_detail_list_view, 
                container, false);
		init();
		// An empty cache starts a load only when the device is online. Offline, a message is shown
		// and the list stays without an adapter.
		if (GlobalData.ContentType.equals(Constants.VIDEO)) {
			if (GlobalData.videoCategories.size() <= 0) {
				if (Util.isDeviceOnline(view.getContext())) {
					new LoadDataTask().execute();
				} else {
					Util.showMessage(view.getContext(), AppLabels.No_internet_connection);
				}
			} else {
				setCategoryFragmentData(GlobalData.videoCategories);
			}
		} else {
			if (GlobalData.bookCategories.size() <= 0) {
				if (Util.isDeviceOnline(view.getContext())) {
					new LoadDataTask().execute();
				} else {
					Util.showMessage(view.getContext(), AppLabels.No_internet_connection);
				}
			} else {
				setCategoryFragmentData(GlobalData.bookCategories);
			}
		}
		return view;
	}
	
	private void init()
	{
		restInteraction = RESTInteraction.getInstance();
		listView = (ListView) view.findViewById(R.id.listView); 
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				Category category = (Category) av.getItemAtPosition(position);
				// A category whose productsCount is zero or less ignores the tap.
				if (category.productsCount > 0) {
					goToCSCase(category);
				}
				
			}
		});
	}
	
	private void goToCSCase(Category category)
	{
		Intent intent = new Intent(view.getContext(), CategoryShowcaseActivity.class);
		// The whole Category travels in the intent under the key "Serializable".
		intent.putExtra("Serializable", category);
		startActivity(intent);
	}
	
	private void setCategoryFragmentData(List<Category> categories) 
	{
		CategoryAdapter adapter = new CategoryAdapter(view.getContext(),
				R.layout.cv_category_list_item, categories);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Util shows the progress dialog here, and onPostExecute dismisses it whether the load
		 * succeeded or failed.
		 */
		protected void onPreExecute() {
			Util.showProDialog(view.getContext());
		}

		/**
		 * onPostExecute relies on GlobalData.StatusCode and message as left by
		 * sendCategoryRequest; an exception counts as a failure with the no-connection message.
		 */
		protected Void doInBackground(Void... params) {
			try {
					restInteraction.sendCategoryRequest(GlobalData.ContentType);
			} catch (Exception e) {
				e.printStackTrace();
				GlobalData.StatusCode = Constants.UNSUCCESS;
				GlobalData.message = AppLabels.No_internet_connection;
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Util.dimissProDialog();
			// A successful status with an empty cache is still treated as no data. In that case
			// the stored message is shown instead of an empty list.
			if (GlobalData.StatusCode == Constants.SUCCESS) {
				if (GlobalData.ContentType.equals(Constants.VIDEO)) {
					if (GlobalData.videoCategories.size() > 0) {
						
						setCategoryFragmentData(GlobalData.videoCategories);
					} else {
						Util.showMessage(view.getContext(), GlobalData.message);
					}
				} else {
					if (GlobalData.bookCategories.size() > 0) {
						setCategoryFragmentData(GlobalData.bookCategories);
					} else {
						Util.showMessage(view.getContext(), GlobalData.message);
					}

				}
			} else {
				Util.showMessage(view.getContext(), GlobalData.message);
			}
			
		}
	}
}
