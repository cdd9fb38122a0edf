/*
 * Shows the popular items of the current content type (videos or books) in a grid, with a title
 * filter and a tap that opens product details. When the view is created, unless GlobalData marks
 * the app offline, LoadDataTask shows a progress dialog. It fetches popular items only when the
 * matching GlobalData list is empty, then binds that shared list to a new PopularGridAdapter. Text
 * changes in the search box rebuild the grid from a filtered list drawn from the same source.
 * State is shared through GlobalData: ContentType picks the list, and StatusCode and message carry
 * the load result from the background step to the UI step.
 */
package soccer.tutor.reader.fragments.popular;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import coach.center.R;

import java.util.ArrayList;

import soccer.tutor.reader.activities.ProductDetailsActivity;
import soccer.tutor.reader.adapter.popular.PopularGridAdapter;
import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;

public class PopularGridFragment extends Fragment implements AdapterView.OnItemClickListener, TextWatcher {
    public GridView gridView;
    public EditText eTextSearch;
    private RESTInteraction restInteraction;
    private PopularGridAdapter gridViewAdapter;
    /**
     * Reused across searches: it is cleared and refilled on every text change, then handed to a
     * newly built adapter.
     */
    ArrayList<Product> searchedList = new ArrayList<>();
    /**
     * Refers to the shared GlobalData list for the current content type rather than holding its
     * own items; it is reassigned in setPopularGridData and onTextChanged.
     */
    ArrayList<Product> tempList = new ArrayList<>();

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restInteraction = RESTInteraction.getInstance();
        // Installs a process-wide default handler for all threads, replacing whatever default was
        // set before, each time this fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.cv_grid_view, container, false);
        gridView = (GridView) view.findViewById(R.id.gridView);
        eTextSearch = (EditText) view.findViewById(R.id.eTextSearch);
        // Search box is collapsed to zero height
        eTextSearch.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        eTextSearch.addTextChangedListener(this);
        // The column count comes from Util.getNumColumn for the current context;
        // onConfigurationChanged repeats this so a rotation can change it.
        gridView.setNumColumns(Util.getNumColumn(view.getContext()));
        gridView.setOnItemClickListener(this);
        // When offline, the load task is skipped entirely, so the grid gets no adapter and only
        // the message is shown.
        if (!GlobalData.isOfline)
            new LoadDataTask().execute();
        else
            Util.showMessage(view.getContext(), AppLabels.No_internet_connection);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gridViewAdapter != null) {
            // Redraws the current adapter on return, for example from the details screen, so
            // changes made to its backing list while away become visible.
            gridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridView.setNumColumns(Util.getNumColumn(view.getContext()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(view.getContext(), ProductDetailsActivity.class);
        // The adapter's item at the tapped position is passed whole to the details screen under
        // the extra key "Serializable", which the receiving side has to read with the same key.
        Product product = (Product) (parent.getItemAtPosition(position));
        intent.putExtra("Serializable", product);
        startActivity(intent);
    }

    private void setPopularGridData() {
        // Any ContentType other than VIDEO is treated as books here. An empty list leaves the
        // grid's earlier adapter, if any, in place.
        if (GlobalData.ContentType.equals(Constants.VIDEO)) {
            if (GlobalData.popularVideoItem.size() > 0) {
                tempList = GlobalData.popularVideoItem;
                gridViewAdapter = new PopularGridAdapter(view.getContext(), R.layout.cv_grid_view_item, GlobalData.popularVideoItem);
                gridViewAdapter.setNotifyOnChange(true);
                gridView.setAdapter(gridViewAdapter);
            }
        } else {
            if (GlobalData.popularBookItem.size() > 0) {
                tempList = GlobalData.popularBookItem;
                gridViewAdapter = new PopularGridAdapter(view.getContext(), R.layout.cv_grid_view_item, GlobalData.popularBookItem);
                gridViewAdapter.setNotifyOnChange(true);
                gridView.setAdapter(gridViewAdapter);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The source list is chosen afresh on every keystroke, so a change of ContentType since
        // loading is picked up.
        if (GlobalData.ContentType.equals(Constants.VIDEO)) {
            tempList = GlobalData.popularVideoItem;
        } else {
            tempList = GlobalData.popularBookItem;
        }

        try {
            // A case-insensitive contains on the entire query. An empty query matches every item
            // with a title.
            searchedList.clear();
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).title != null)
                    if (tempList.get(i).title.toLowerCase().contains(eTextSearch.getText().toString().toLowerCase())) {
                        searchedList.add(tempList.get(i));
                    }
            }
            // A new adapter is built per keystroke, and gridViewAdapter then points at the
            // filtered list, so onResume refreshes that list and not the full one.
            gridViewAdapter = new PopularGridAdapter(view.getContext(), R.layout.cv_grid_view_item, searchedList);
            gridViewAdapter.setNotifyOnChange(true);
            gridView.setAdapter(gridViewAdapter);
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Only doInBackground runs off the UI thread; onPreExecute and onPostExecute run on the UI
     * thread, which is why the dialog and the grid binding are placed there.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            Util.showProDialog(view.getContext());
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Fetches only when the cached list for the current type is empty; otherwise it
                // reports success so onPostExecute binds the cached list. On the fetch branch the
                // outcome is whatever the request call leaves in GlobalData.StatusCode.
                if ((GlobalData.ContentType.equals(Constants.BOOK) && GlobalData.popularBookItem.size() < 1) || (GlobalData.ContentType.equals(Constants.VIDEO) && GlobalData.popularVideoItem.size() < 1))
                    restInteraction.sendPopularItemsRequest(GlobalData.ContentType, "1");
                else
                    GlobalData.StatusCode = Constants.SUCCESS;

            } catch (Exception e) {
                // An exception counts as a failure with the no-connection message.
                e.printStackTrace();
                GlobalData.StatusCode = Constants.UNSUCCESS;
                GlobalData.message = AppLabels.No_internet_connection;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed first, so it is gone before either the grid or the message
            // appears.
            Util.dimissProDialog();
            if (GlobalData.StatusCode == Constants.SUCCESS)
                setPopularGridData();
            else
                Util.showMessage(view.getContext(), GlobalData.message);

        }
    }
}
