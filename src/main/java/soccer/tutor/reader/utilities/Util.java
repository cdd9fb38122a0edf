/*
 * Static helpers for the screens. The only state kept here is the single progress dialog in
 * pBarDialog; the rest reads or writes GlobalData or starts activities. loadImage fetches covers
 * on AsyncTask's pool and posts them back to the view. The file helpers map a download type to its
 * folder and check for files there. The device helpers classify the screen and size columns from
 * display metrics.
 */
package soccer.tutor.reader.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.artifex.mupdfdemo.MuPDFActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import soccer.tutor.reader.activities.MainActivity;
import soccer.tutor.reader.activities.VideoViewActivity;
import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.db.DBInteraction;
import soccer.tutor.reader.views.InfoDialog;
import soccer.tutor.reader.views.PBarDialog;

/**
 * Helpers shared by the screens: dialogs, navigation, downloaded files and device facts.
 */
public class Util {

	/**
	 * Width of one cell of cv_grid_view_item, padding included.
	 */
	private static final int GRID_CELL_WIDTH_DP = 108;

	/**
	 * Holds the one dialog showProDialog opened, so that dimissProDialog can close it from any
	 * screen.
	 */
	private static PBarDialog pBarDialog;

	/**
	 * Shows the one progress dialog, replacing any that is still up.
	 */
	public static void showProDialog(Context context) {
		// Dismissing first means the reference to an old, still visible dialog is not lost.
		dimissProDialog();
		pBarDialog = new PBarDialog(context);
		pBarDialog.show();
	}

	public static void dimissProDialog() {
		if (pBarDialog != null && pBarDialog.isShowing())
			pBarDialog.dismiss();
		// Cleared even when the dialog was already hidden, so the next show starts a new one.
		pBarDialog = null;
	}

	public static void showMessage(Context context, String message) {
		final InfoDialog dialog = new InfoDialog(context, InfoDialog.DIALOG_TYPE_INFO);
		dialog.showDialog(AppLabels.app_name, message);
		dialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public static void quitFromAppPopup(final Activity activity) {
		final InfoDialog dialog = new InfoDialog(activity, InfoDialog.DIALOG_TYPE_CONFIRM);
		dialog.showDialog(AppLabels.app_name, AppLabels.Quit_from_application);
		dialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				activity.finishAffinity();
			}
		});
		dialog.setNegativeButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public static boolean isDeviceOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Opens the main screen in the given state ("sLibrary" or "sPopular") as the only screen left.
	 */
	public static void goToMainActivity(Context context, String state) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(Constants.STATE, state);
		// CLEAR_TASK only acts together with NEW_TASK, and the two together drop every screen
		// below the new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	public static void startActivity(String parent, Context context, Class<?> activityClass) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra(Constants.Parent, parent);
		context.startActivity(intent);
	}

	public static void playVideo(Context context, String url, String title) {
		Intent intent = new Intent(context, VideoViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * Uri.fromFile gives a file Uri whose getPath returns filePath, which is what MuPDFActivity
	 * opens.
	 */
	public static void openReader(Context context, String filePath) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(filePath)),
				context, MuPDFActivity.class));
	}

	/**
	 * Shows the default image at once, then the one fetched from url. The view's tag holds the url
	 * last asked for, so a recycled row never gets an older row's image.
	 */
	public static void loadImage(final ImageView imageView, final String url, int defaultResId) {
		imageView.setImageResource(defaultResId);
		// The tag is set before the early return, so a fetch still running for this view sees a
		// different tag and leaves the default image.
		imageView.setTag(url);
		if (url == null || url.length() == 0)
			return;
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream returns null when the bytes are not an image, and then the
					// default image stays.
					if (bitmap != null) {
						imageView.post(new Runnable() {
							@Override
							public void run() {
								// Only the most recent url for this view may replace its image.
								if (url.equals(imageView.getTag()))
									imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (IOException e) {
					// The default image stays.
				}
			}
		});
	}

	public static String getDataDirPath(String downloadType) {
		// Any other type, null included, maps to the library folder.
		if (Constants.DOWNLOAD_TYPE_PREVIEW.equals(downloadType))
			return GlobalData.pathPreviewFiles;
		return GlobalData.pathMylibraryFiles;
	}

	public static boolean isFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * @return true once no file is left at path
	 */
	public static boolean deleteFile(String path) {
		// The result of delete is ignored. The answer comes from checking again, so a path that
		// held no file also returns true.
		new File(path).delete();
		return !isFileExists(path);
	}

	/**
	 * Free bytes on the storage that holds the downloads.
	 */
	public static long getAvailableInternalMemorySize() {
		return new File(GlobalData.pathMylibraryFiles).getUsableSpace();
	}

	/**
	 * Marks the library item at position of content type "1" (books) or "2" (videos) and stores
	 * the mark.
	 */
	public static void updateDownloadStatus(Context context, int position, String contentType,
			boolean isDownloaded) {
		// position indexes the library list of that type and must be in range, or get throws.
		Product product = (contentType.equals(Constants.BOOK) ? GlobalData.mylibBookItems
				: GlobalData.mylibVideoItems).get(position);
		product.isDownloaded = isDownloaded;
		DBInteraction.getInstance(context).updateDownloadStatus(product.id, isDownloaded);
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The fallback used when the package lookup fails.
			return Constants.DEFAULT_VERSION;
		}
	}

	public static String getDeviceOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceUDID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void setDeviceType(Context context) {
		// Amazon is tested first, so a large Amazon tablet counts as Kindle, not tab.
		if ("Amazon".equalsIgnoreCase(Build.MANUFACTURER))
			GlobalData.deviceType = Constants.DEVICE_TYPE_KINDLE;
		else if (isLargeScreen(context))
			GlobalData.deviceType = Constants.DEVICE_TYPE_TAB;
		else
			GlobalData.deviceType = Constants.DEVICE_TYPE_MOBILE;
	}

	private static boolean isLargeScreen(Context context) {
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// Both large and xlarge layouts pass.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static float getDeviceDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Width of the form column: the whole screen, or two thirds of it on a large screen.
	 */
	public static int getScrollWidth(Activity activity) {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// For example 1536 pixels gives 1024 on a large screen.
		return isLargeScreen(activity) ? width * 2 / 3 : width;
	}

	public static int getNumColumn(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example a width of 1080 at density 3 gives 1080 / 324 = 3.33, so 3 columns; max
		// keeps at least one column on very narrow screens.
		return Math.max(1, (int) (metrics.widthPixels / (GRID_CELL_WIDTH_DP * metrics.density)));
	}

	public static void closeKeyPad(Context context, EditText editText) {
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
