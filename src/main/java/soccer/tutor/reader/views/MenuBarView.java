/*
 * Inflates a side-menu list whose five entries depend on the login state at construction.
 * Logged-in users get Books, Videos, My Library, Settings and Logout, while others get Books,
 * Videos, Login, Free Registration and Settings. The click listener maps list positions to these
 * same orders, so both must be changed together. Logout clears the stored user preferences and the
 * global session state before returning to the main screen with "sPopular".
 */
package soccer.tutor.reader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import coach.center.R;

import java.util.ArrayList;
import java.util.List;

import soccer.tutor.reader.activities.AccountActivity;
import soccer.tutor.reader.activities.LoginActivity;
import soccer.tutor.reader.activities.RegistrationActivity;
import soccer.tutor.reader.adapter.MenuListAdapter;
import soccer.tutor.reader.data_models.MenuItem;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.STPreferences;
import soccer.tutor.reader.utilities.Util;

public class MenuBarView extends LinearLayout {

	private ListView listViewMenubar;
	List<MenuItem> rowItems;
	/**
	 * The owner sets this; it is passed unchanged to Util.startActivity.
	 */
	public String parent;
	
	public MenuBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
			// In layout preview mode nothing is inflated and GlobalData is not read.
			if (!this.isInEditMode()) {
			
			
			super.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			LayoutInflater.from(context).inflate(R.layout.cv_menu_bar, this, true);
			
			init();
		}
	}
	
	private void init(){
		
		listViewMenubar = (ListView) findViewById(R.id.listViewMenubar);
		
		setDisplayData();

		// The position mapping is chosen once here. Calling setDisplayData again refreshes the
		// items but not this listener.
		if (GlobalData.chkLoginState == Constants.SUCCESS) {

			listViewMenubar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View v, int position, long id) {
					
					switch (position) 
					{
					case 0:

						// The content type is set before navigating, so the main screen opens with
						// books (position 0) or videos (position 1).
						GlobalData.ContentType = Constants.BOOK;
						Util.goToMainActivity(getContext(), "sPopular");

						break;

					case 1:

						GlobalData.ContentType = Constants.VIDEO;
						Util.goToMainActivity(getContext(), "sPopular");

						break;

					case 2:

						Util.goToMainActivity(getContext(), "sLibrary");

						break;
					case 3:

						Util.startActivity(parent,getContext(), AccountActivity.class);
						
						break;
	
					case 4:

						// Logout runs before navigation so the main screen starts in the
						// logged-out state.
						logout();
						Util.goToMainActivity(getContext(), "sPopular");

						break;

					}
					
				}
			});

		} else {
				listViewMenubar
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> av, View v, int position, long id) {

								switch (position) {
									case 0:

										GlobalData.ContentType = Constants.BOOK;
										Util.goToMainActivity(getContext(), "sPopular");

										break;

									case 1:

										GlobalData.ContentType = Constants.VIDEO;
										Util.goToMainActivity(getContext(), "sPopular");
										break;
										
									case 2:
										
										// Positions 2 to 4 here open login, registration and
										// account, matching the logged-out titles.
										Util.startActivity(parent,getContext(), LoginActivity.class);

										break;
										
									case 3:

										Util.startActivity(parent,getContext(), RegistrationActivity.class);
										
										break;
									
									case 4:

										Util.startActivity(parent,getContext(), AccountActivity.class);
										
										break;
									
									}
								}

						});
			}

		}
	
	  public void setDisplayData() {
		  
		   if (GlobalData.chkLoginState == Constants.SUCCESS) 
		   {

			   String[] titles = {
					   AppLabels.Books,
					   AppLabels.Videos,
					   AppLabels.My_Library,
					   AppLabels.Settings,
					   AppLabels.Logout };
			   
			   // This array has six icons, but the loop runs over the five titles, so the last
			   // icon is never used.
			   Integer[] imageId = {
					R.drawable.icon_book,
					R.drawable.icon_video,
					R.drawable.icon_mylibrary,
					R.drawable.icon_account,
					R.drawable.icon_logout, 
					R.drawable.icon_faq };
			   
				rowItems = new ArrayList<MenuItem>();
				
				for (int i = 0; i < titles.length; i++) {
					MenuItem item = new MenuItem(titles[i], imageId[i]);
					rowItems.add(item);
				}

				MenuListAdapter adapter = new MenuListAdapter(getContext(),R.layout.cv_menu_bar_item, rowItems);
				listViewMenubar.setAdapter(adapter);
			   }
			   
			   else 
			   {

				   String[] titles = {
						   AppLabels.Books,
						   AppLabels.Videos,
						   AppLabels.Login,
						   AppLabels.Free_Registration,
						   AppLabels.Settings };
				   
				   Integer[] imageId = {
						R.drawable.icon_book,
						R.drawable.icon_video,
						R.drawable.icon_login,
						R.drawable.icon_registration,
						R.drawable.icon_account,
						R.drawable.icon_faq };
				   
					rowItems = new ArrayList<MenuItem>();
					
					for (int i = 0; i < titles.length; i++) {
						MenuItem item = new MenuItem(titles[i], imageId[i]);
						rowItems.add(item);
					}

					MenuListAdapter adapter = new MenuListAdapter(getContext(),R.layout.cv_menu_bar_item, rowItems);
					listViewMenubar.setAdapter(adapter);
				
			}

	}
	  
	  public void logout(){
		  
		  // Language code and position are left as they were. Passing null removes the other keys,
		  // so their getters fall back to their defaults, such as BOOK for the content type.
		  STPreferences pref = new STPreferences(getContext());
		  
		  pref.setUserId(0);
		  pref.setUserEmailId(null);
		  pref.setPassword(null);
		  pref.setFname(null);
		  pref.setCountryId(null);
		  pref.setCountryName(null);
		  pref.setContentType(null);
		  
		  // The in-memory session is reset to match the cleared preferences.
		  GlobalData.chkLoginState = Constants.UNSUCCESS;
		  GlobalData.country_id = Constants.DEFAULT_COUNTRY_ID;
		  GlobalData.ContentType = Constants.BOOK;
		  GlobalData.userEmailId = null;
		  GlobalData.password = null;

		  // Both library lists are emptied so the next user starts with none of these items.
		  GlobalData.mylibBookItems.clear();
		  GlobalData.mylibVideoItems.clear();
		  
	  }
	  
}
