/*
 * Main screen with a slide-out menu, two tabs, a grid/list toggle and one fragment container.
 * Setup stores device values in GlobalData and creates the data folders. It then runs a chain of
 * callbacks: an optional re-login task, then a label-loading task, then setApplicationView, which
 * picks library or popular mode. In library mode the tabs are tagged "book"/"video"; in popular
 * mode they are tagged "popular"/"category". The state field and those tags decide what each click
 * or toggle does. Each fragment switch first removes all five remembered fragments and then
 * replaces the container's contents.
 */
package soccer.tutor.reader.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import coach.center.R;

import java.io.File;

import soccer.tutor.reader.data_models.LoginDetails;
import soccer.tutor.reader.fragments.category.CategoryFragment;
import soccer.tutor.reader.fragments.library.MyLibGridFragment;
import soccer.tutor.reader.fragments.library.MyLibListFragment;
import soccer.tutor.reader.fragments.popular.PopularGridFragment;
import soccer.tutor.reader.fragments.popular.PopularListFragment;
import soccer.tutor.reader.interfaces.ITaskListnener;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.AppLangHandler;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.LoginHandler;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;
import soccer.tutor.reader.views.MenuBarView;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private DrawerLayout mainDrawerLayout;
	private ImageButton btnMainMenu, imgBtnMainRefresh;
	private Button btnMainTab1, btnMainTab2;
	private ToggleButton tgBtnMainSearch, tgBtnMainGridList;
	private MenuBarView mainMenuBar;
	private TextView txtMainTitle;
	private ImageView imgVMainLine;
	private FragmentManager fm;
	private PopularListFragment pListFrag;
	private PopularGridFragment pGridFrag;
	private CategoryFragment categoryFrag;
	private MyLibGridFragment libGridFrag;
	private MyLibListFragment libListFrag;
	/**
	 * onClick compares button tags against these values, while setApplicationView sets the tags as
	 * literal strings, so the two must stay spelled the same.
	 */
	private final String TAG_POPULAR = "popular", TAG_CATEGORY = "category", TAG_BOOK = "book", TAG_VIDEO = "video";
	/**
	 * Null until login verification or the launching intent decides; until then the grid/list
	 * toggle handler treats the screen as the popular one.
	 */
	private String state = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_main);
		initialize();
	}

	// initialise all controls with events
	private void initialize() {
		// Becomes the process-wide default handler, so it also catches failures on worker threads
		// that have no handler of their own.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// A non-null state from the launching intent skips the re-login in verifyLoginDetails and
		// steers setApplicationView.
		state = getIntent().getStringExtra("state");
		fm = getSupportFragmentManager();
		mainDrawerLayout = (DrawerLayout) findViewById(R.id.mainDrawerLayout);
		mainMenuBar = (MenuBarView) findViewById(R.id.mainMenuBar);
		btnMainMenu = (ImageButton) findViewById(R.id.btnMainMenu);
		tgBtnMainSearch = (ToggleButton) findViewById(R.id.tgBtnMainSearch);
		tgBtnMainGridList = (ToggleButton) findViewById(R.id.tgBtnMainGridList);
		imgBtnMainRefresh = (ImageButton) findViewById(R.id.imgBtnMainRefresh);
		imgVMainLine = (ImageView) findViewById(R.id.imgVMainLine);
		btnMainTab1 = (Button) findViewById(R.id.btnMainTab1);
		btnMainTab2 = (Button) findViewById(R.id.btnMainTab2);
		txtMainTitle = (TextView) findViewById(R.id.txtMainTitle);
		btnMainTab1.setOnClickListener(this);
		btnMainTab2.setOnClickListener(this);
		btnMainMenu.setOnClickListener(this);
		imgBtnMainRefresh.setOnClickListener(this);
		GlobalData.scrollWidth = Util.getScrollWidth(this);
		GlobalData.deviceUDID = Util.getDeviceUDID(this);
		// The listeners are only attached at setToggleButtonClickHandlers below, so restoring the
		// saved grid/list choice here loads no fragment.
		tgBtnMainGridList.setChecked(GlobalData.isListView);
		Util.setDeviceType(this);
		createDataFolder(); // creating data folders
		setToggleButtonClickHandlers();
		// Runs last because its callbacks touch the views, GlobalData values and folders prepared
		// above.
		verifyLoginDetails(); // verifying login and getting lables
	}

	@Override
	public void onClick(View v) {
		int clickedViewId = v.getId();
		// String.valueOf turns a missing tag into "null", which matches none of the tags, so an
		// untagged tab click does nothing.
		String tag = String.valueOf(v.getTag());
		if (clickedViewId == R.id.btnMainMenu) {
			menuButtonClickHandler();
		} else if (clickedViewId == R.id.btnMainTab1 && tag.equals(TAG_POPULAR)) {
			setPopularView();
		} else if (clickedViewId == R.id.btnMainTab2 && tag.equals(TAG_CATEGORY)) {
			setCategoryView();
		} else if (clickedViewId == R.id.btnMainTab1 && tag.equals(TAG_BOOK)) {
			setLibraryView(Constants.BOOK);
		} else if (clickedViewId == R.id.btnMainTab2 && tag.equals(TAG_VIDEO)) {
			setLibraryView(Constants.VIDEO);
		} else if (clickedViewId == R.id.imgBtnMainRefresh) {
			refreshLibraryData();
		}
	}

	// verifying login once again
	private void verifyLoginDetails() {
		// Logs in again only when the earlier login succeeded, the device is online and the intent
		// gave no state. A content type other than "0" leads to library mode. "0" leads to popular
		// mode with books. A failed login marks the login unsuccessful, so setApplicationView
		// takes the popular branch.
		if (GlobalData.chkLoginState == Constants.SUCCESS && !GlobalData.isOfline && state == null) {
			LoginHandler loginHandler = new LoginHandler(this, true, new ITaskListnener() {

				@Override
				public void onTaskCompleted(Object result) {
					LoginDetails loginDetails = (LoginDetails) result;
					if (loginDetails.statusCode == Constants.SUCCESS) {
						if (!loginDetails.contentType.equals("0")) {
							GlobalData.ContentType = loginDetails.contentType;
							state = "sLibrary";
						} else {
							state = "sPopular";
							GlobalData.ContentType = Constants.BOOK;
						}
					} else {
						GlobalData.chkLoginState = Constants.UNSUCCESS;
						state = "sPopular";
						GlobalData.ContentType = Constants.BOOK;
					}
					setApplicationLanuage();
				}
			});
			loginHandler.execute(GlobalData.userEmailId, GlobalData.password);// verifying login once again
		} else {
			// Without a re-login, ContentType "0" forces popular books; otherwise state may stay
			// null and setApplicationView decides from the login state alone.
			if (GlobalData.ContentType.equals("0")) {
				state = "sPopular";
				GlobalData.ContentType = Constants.BOOK;
			}
			setApplicationLanuage();
		}
	}

	private void setApplicationLanuage() {
		// getting application lables
		AppLangHandler langHandler = new AppLangHandler(this, new ITaskListnener() {
			@Override
			public void onTaskCompleted(Object result) {
				mainMenuBar.setDisplayData();
				setApplicationView();
			}
		});
		langHandler.execute();
	}

	protected void setApplicationView() {
		// Library mode needs a successful login and a state that is null or "sLibrary". For
		// example, an intent state of "sPopular" still gives the popular screen after a successful
		// login.
		if (GlobalData.chkLoginState == Constants.SUCCESS && (state == null || state.equals("sLibrary"))) {
			state = "sLibrary";
			txtMainTitle.setText(AppLabels.My_Library);
			imgBtnMainRefresh.setVisibility(View.VISIBLE);
			tgBtnMainSearch.setVisibility(View.GONE);
			btnMainTab1.setTag("book");
			btnMainTab2.setTag("video");
			btnMainTab1.setText(AppLabels.BOOKS);
			btnMainTab2.setText(AppLabels.VIDEOS);
			// Library mode always opens on the books tab.
			setLibraryView(Constants.BOOK);
		} else {
			state = "sPopular";
			if (GlobalData.ContentType.equals(Constants.BOOK))
				txtMainTitle.setText(AppLabels.Books);
			else
				txtMainTitle.setText(AppLabels.Videos);
			btnMainTab1.setTag("popular");
			btnMainTab2.setTag("category");
			btnMainTab1.setText(AppLabels.POPULAR);
			btnMainTab2.setText(AppLabels.CATEGORY);
			imgBtnMainRefresh.setVisibility(View.GONE);
			setPopularView();
		}
	}

	// load popular fragment
	public void setPopularView() {
		// The selected tab is disabled, so clicking it again cannot reload the same fragment.
		btnMainTab1.setEnabled(false);
		btnMainTab2.setEnabled(true);
		btnMainTab1.setBackgroundResource(R.drawable.tab_selected);
		btnMainTab2.setBackgroundResource(R.drawable.tab_bg);
		tgBtnMainGridList.setVisibility(View.VISIBLE);
		imgVMainLine.setVisibility(View.VISIBLE);
		loadPopularFrag(GlobalData.isListView);
	}

	// loading Popular fragment
	private void loadPopularFrag(boolean isList) {
		// Every tab change removes all known fragments first; loadFragment then replaces whatever
		// the container still holds, such as fragments restored with a recreated activity.
		unLoadAllFragments();
		if (isList) {
			// Search is offered only in grid mode because the search listener works on the popular
			// grid fragment's field.
			tgBtnMainSearch.setVisibility(View.GONE);
			pListFrag = new PopularListFragment();
			loadFragment(R.id.fragContainer, pListFrag);
		} else {
			tgBtnMainSearch.setVisibility(View.VISIBLE);

			pGridFrag = new PopularGridFragment();
			loadFragment(R.id.fragContainer, pGridFrag);
		}
	}

	// load category fragment
	public void setCategoryView() {
		unLoadAllFragments();
		btnMainTab1.setEnabled(true);
		btnMainTab2.setEnabled(false);
		btnMainTab1.setBackgroundResource(R.drawable.tab_bg);
		btnMainTab2.setBackgroundResource(R.drawable.tab_selected);
		tgBtnMainGridList.setVisibility(View.GONE);
		tgBtnMainSearch.setVisibility(View.GONE);
		imgVMainLine.setVisibility(View.GONE);
		// Resetting the search toggle means a later return to the popular grid starts with search
		// off.
		tgBtnMainSearch.setChecked(false);
		categoryFrag = new CategoryFragment();
		loadFragment(R.id.fragContainer, categoryFrag);
	}

	// loading library fragment
	private void setLibraryView(String contentType) {
		// The chosen tab's content type is written to GlobalData before the library fragment is
		// created.
		GlobalData.ContentType = contentType;
		if (contentType.equals(Constants.BOOK)) {
			btnMainTab1.setEnabled(false);
			btnMainTab2.setEnabled(true);
			btnMainTab1.setBackgroundResource(R.drawable.tab_selected);
			btnMainTab2.setBackgroundResource(R.drawable.tab_bg);
		} else {
			btnMainTab1.setEnabled(true);
			btnMainTab2.setEnabled(false);
			btnMainTab1.setBackgroundResource(R.drawable.tab_bg);
			btnMainTab2.setBackgroundResource(R.drawable.tab_selected);
		}
		loadLibraryFrag(GlobalData.isListView);
	}

	// loading library fragment
	private void loadLibraryFrag(boolean isList) {
		unLoadAllFragments();
		if (isList) {
			libListFrag = new MyLibListFragment();
			loadFragment(R.id.fragContainer, libListFrag);
		} else {
			libGridFrag = new MyLibGridFragment();
			loadFragment(R.id.fragContainer, libGridFrag);
		}
	}

	// refreshing library data
	private void refreshLibraryData() {
		// Picks the list or grid fragment by the same preference used when the library fragment
		// was loaded, so the most recently created one is refreshed.
		if (GlobalData.isListView) {
			libListFrag.refreshData();
		} else {
			libGridFrag.refreshData();
		}
	}

	// all togglebutton click handlers
	private void setToggleButtonClickHandlers() {
		tgBtnMainGridList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// "sLibrary".equals(state) also handles a null state, sending it to the popular
				// branch.
				if ("sLibrary".equals(state)) {
					if (isChecked) {
						GlobalData.isListView = true;
					} else {
						GlobalData.isListView = false;
					}
					loadLibraryFrag(GlobalData.isListView);
				} else {
					if (isChecked) {
						GlobalData.isListView = true;
					} else {
						// Search is unchecked while the old grid fragment is still attached, so
						// its field is collapsed before loadPopularFrag replaces it.
						tgBtnMainSearch.setChecked(false);
						GlobalData.isListView = false;
					}
					loadPopularFrag(GlobalData.isListView);
				}
			}

		});
		tgBtnMainSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Showing gives the field wrap-content height and hiding gives it height 0;
					// visibility itself is never reset to hidden here.
					pGridFrag.eTextSearch.setVisibility(View.VISIBLE);
					pGridFrag.eTextSearch.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				} else {
					pGridFrag.eTextSearch.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
				}
			}
		});
	}

	// slide in or slide out menu handler
	private void menuButtonClickHandler() {
		// The same button both opens and closes the drawer, depending on its current state.
		if (mainDrawerLayout.isDrawerOpen(mainMenuBar)) {
			mainDrawerLayout.closeDrawer(mainMenuBar);
		} else {
			mainDrawerLayout.openDrawer(mainMenuBar);
		}
	}

	// load fragments
	private void loadFragment(int layoutId, Fragment fragment) {
		FragmentTransaction ft = fm.beginTransaction();
		// Fragment references stay set after removal, so unLoadAllFragments may issue remove for
		// fragments already gone; each remove is its own transaction. Transactions may come from a
		// task that ends after the activity saved its state, so state loss is allowed.
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.replace(layoutId, fragment);
		ft.commitAllowingStateLoss();
	}

	// unload fragments
	private void unLoadAllFragments() {
		// Each remembered fragment that is not null gets its own remove transaction.
		unLoadFragment(categoryFrag);
		unLoadFragment(pListFrag);
		unLoadFragment(pGridFrag);
		unLoadFragment(libGridFrag);
		unLoadFragment(libListFrag);
	}

	// removing a fragment from container
	private void unLoadFragment(Fragment mFragment) {
		if (mFragment != null) {
			fm.beginTransaction().remove(mFragment).commitAllowingStateLoss();
		}
	}

	// event handler for back press
	@Override
	public void onBackPressed() {
		// Back never pops fragments or finishes the activity directly; the quit popup handles it.
		Util.quitFromAppPopup(this);
	}

	// creating folders for sotring preview and library files
	private void createDataFolder() {
		// Both folders sit under the app's internal files directory, and their paths are kept in
		// GlobalData for other screens.
		GlobalData.pathPreviewFiles = getFilesDir().getAbsolutePath() + "/" + "preview";
		GlobalData.pathMylibraryFiles = getFilesDir().getAbsolutePath() + "/" + "library";
		File previewFiles = new File(GlobalData.pathPreviewFiles);
		File libraryFiles = new File(GlobalData.pathMylibraryFiles);
		// Only the last path level is created, which is enough because getFilesDir returns an
		// existing directory.
		if (!previewFiles.exists())
			previewFiles.mkdir();
		if (!libraryFiles.exists())
			libraryFiles.mkdir();
	}
}
