package soccer.tutor.reader.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import coach.center.R;

import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.data_models.Category;
import soccer.tutor.reader.fragments.category.CategoryGridFragment;
import soccer.tutor.reader.fragments.category.CategoryListFragment;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;

/*******************************************************************************
 * CategoryShowcaseActivity.java
 * 
 * This class is responsible to show the showcase of a category, either as a
 * list or as a grid.
 *
 ******************************************************************************/

public class CategoryShowcaseActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView txtSCaseTitle;
	private ToggleButton tgBtnSCaseGridList;
	private ImageButton imgBtnSCaseBack;
	// category container
	private Category category;

	// fragments
	CategoryListFragment catListFrag;
	CategoryGridFragment catGridFrag;

	// fragmentmanager
	FragmentManager fm;

	// rest interaction object
	RESTInteraction restInteraction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_category_show_case);
		initialize();
	}

	/**
	 * Method to initialize all views
	 */
	private void initialize() {
		// catch uncaught exceptions
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// get container and setup
		category = (Category) getIntent().getSerializableExtra(
				"Serializable");
		fm = getSupportFragmentManager();

		// rest interaction object
		restInteraction = RESTInteraction.getInstance();
		tgBtnSCaseGridList = (ToggleButton) findViewById(R.id.tgBtnSCaseGridList);
		txtSCaseTitle = (TextView) findViewById(R.id.txtSCaseTitle);
		imgBtnSCaseBack = (ImageButton) findViewById(R.id.imgBtnSCaseBack);

		tgBtnSCaseGridList.setChecked(GlobalData.isListView);
		imgBtnSCaseBack.setOnClickListener(this);
		if (category != null)
			txtSCaseTitle.setText(category.title);

		// The showcase request is only sent when online; offline the container stays empty because
		// no fragment is loaded.
		if (!GlobalData.isOfline)
			new CategoryShowcaseTask().execute();
		else
			Util.showMessage(this, AppLabels.No_internet_connection);
		// The listener is attached after setChecked so restoring the saved mode does not fire it
		// and load a fragment before the request finishes.
		tgBtnSCaseGridList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// loadSCaseFrag also unloads both fragments, so this call is repeated work but
				// harmless.
				unLoadAllFragments();
				if (isChecked)
					GlobalData.isListView = true;
				else
					GlobalData.isListView = false;
				loadSCaseFrag(GlobalData.isListView);
			}
		});
	}

	/**
	 * Loads either list view or grid view depending on isList parameter
	 * 
	 * @param isList
	 */
	private void loadSCaseFrag(boolean isList) {
		// Both fragments are removed first; loadFragment then replaces whatever the container
		// still holds, such as a fragment restored with a recreated activity.
		unLoadAllFragments();
		if (isList) {
			catListFrag = new CategoryListFragment();
			// load fragment
			loadFragment(R.id.flCSCaseContainer, catListFrag);
		} else {
			catGridFrag = new CategoryGridFragment();
			// load fragment
			loadFragment(R.id.flCSCaseContainer, catGridFrag);
		}
	}

	/**
	 * Method to load specific fragment in container view
	 * 
	 * @param resourceId
	 * @param fragment
	 */
	private void loadFragment(int resourceId, Fragment fragment) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.replace(resourceId, fragment);
		// The showcase request may end after the activity saved its state, so state loss is
		// allowed.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Method to unload all fragments
	 */
	private void unLoadAllFragments() {
		unLoadFragment(catListFrag);
		unLoadFragment(catGridFrag);
	}

	/**
	 * Method to un load specific fragment
	 * 
	 * @param fragment
	 */
	private void unLoadFragment(Fragment fragment) {
		// A fragment that was never created is skipped, so calling this before either mode has
		// loaded does nothing.
		if (fragment != null) {
			fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnSCaseBack:
			finish();
			break;
		}
	}

	// ====================== AsyncTask of CategoryShowcase
	private class CategoryShowcaseTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			Util.showProDialog(CategoryShowcaseActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The category must be non-null here; a missing extra gives a NullPointerException
				// that is caught and only printed.
				restInteraction.sendShowcaseRequest(GlobalData.ContentType,
						category.id, "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Util.dimissProDialog();
			// The fragment is loaded only after the request returns, so it can read what the
			// request stored; a failed request shows its message instead.
			if (GlobalData.StatusCode == Constants.SUCCESS)
				loadSCaseFrag(GlobalData.isListView);
			else
				Util.showMessage(CategoryShowcaseActivity.this, GlobalData.message);
		}
	}

}
