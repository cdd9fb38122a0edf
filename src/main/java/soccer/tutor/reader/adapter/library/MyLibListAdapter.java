/*
 * Lists library products as swipeable SwipeLayout rows, each showing a title, a cover, an
 * open/download button, a preview button and a delete action revealed by swiping. openPosition is
 * the shared state: swipe listeners set and clear it, and each row's layout listener applies it,
 * so only one position counts as open after a layout pass. The open button's tag, set at bind
 * time, decides between reading or playing and downloading. Downloads and deletes both end in
 * updateDownloadStatus, which notifies the listener given to setTaskCompleteListener; that
 * listener must be set before either finishes.
 */
package soccer.tutor.reader.adapter.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import coach.center.R;

import java.util.ArrayList;

import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.interfaces.ITaskListnener;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.Util;
import soccer.tutor.reader.views.DownloadDialog;
import soccer.tutor.reader.views.InfoDialog;
import com.daimajia.swipe.SwipeLayout;

public class MyLibListAdapter extends ArrayAdapter<Product> {
	private ArrayList<Product> data;
	private int resId;
	private Context context;
	/**
	 * -1 means no row is open; any other value is the adapter position of the one row to show
	 * open.
	 */
	private int openPosition = -1;
	/**
	 * TAG_OPEN and TAG_DOWNLOAD are stored on the open button at bind time and compared as strings
	 * in its click handler.
	 */
	private String TAG_OPEN = "open";
	private String TAG_DOWNLOAD = "download";
	private ITaskListnener listnener;

	public static class ViewHolder {
		SwipeLayout slLVRow;
		ImageView imgVLV;
		TextView txtLVTitle;
		TextView txtLVDelete;
		TextView txtBtnLVOpen;
		TextView txtBtnLVStream;
		/**
		 * The holder keeps its current listeners so the next bind can remove them before adding
		 * new ones.
		 */
		SwipeLayout.OnLayout onLayout;
		SwipeLayout.SwipeListener swipeListener;
		int position = 0;
	}

	public MyLibListAdapter(Context context, int resId,
			ArrayList<Product> data) {
		super(context, resId, data);
		this.context = context;
		this.data = data;
		this.resId = resId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			LayoutInflater mLayoutInflater = ((Activity) context)
					.getLayoutInflater();
			// With a null root the inflated view gets no layout params from the list.
			view = mLayoutInflater.inflate(resId, null, false);
			holder = new ViewHolder();
			holder.slLVRow = (SwipeLayout) view
					.findViewById(R.id.slLVRow);
			holder.txtLVTitle = (TextView) view.findViewById(R.id.txtLVTitle);
			holder.txtBtnLVOpen = (TextView) view
					.findViewById(R.id.txtBtnLVOpen);
			holder.txtBtnLVStream = (TextView) view
					.findViewById(R.id.txtBtnLVStream);
			holder.txtLVDelete = (TextView) view.findViewById(R.id.txtLVDelete);
			holder.imgVLV = (ImageView) view.findViewById(R.id.imgVLV);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Product product = data.get(position);
		// enable or disable swipe listview
		if (product.downloadType.equals("original") && product.isDownloaded) {
			// Only downloaded items whose downloadType is "original" can be swiped, so the delete
			// action behind the swipe is reachable only for them.
			holder.slLVRow.setSwipeEnabled(true);
			holder.slLVRow.setTag(holder);
		} else {
			holder.slLVRow.setSwipeEnabled(false);
		}

		// Each layout pass reapplies the open or closed state without animation, so recycled rows
		// follow openPosition. A recycled row first drops the listeners of its earlier position.
		holder.slLVRow.removeOnLayoutListener(holder.onLayout);
		holder.slLVRow.addOnLayoutListener(holder.onLayout = new SwipeLayout.OnLayout() {
			@Override
			public void onLayout(SwipeLayout v) {
				// With openPosition 3, the row bound to position 3 reopens after a rebind and
				// every other row closes; with -1, all rows close.
				if (openPosition == position) {
					v.open(false, false);
				} else {
					v.close(false, false);
				}
			}
		});
		// Without removing the old listener, a recycled row would collect listeners that write the
		// positions of items it used to show.
		holder.slLVRow.removeSwipeListener(holder.swipeListener);
		holder.slLVRow.addSwipeListener(holder.swipeListener = new SwipeLayout.SwipeListener() {
			@Override
			public void onClose(SwipeLayout layout) {
				openPosition = -1;
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset,
					int topOffset) {
			}

			@Override
			public void onStartOpen(SwipeLayout layout) {
				// Clearing openPosition when a swipe begins means no earlier row stays marked open
				// while the new one slides out.
				openPosition = -1;
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				openPosition = position;
				// The rebind triggers layout on each visible row, which closes every row except
				// this position.
				notifyDataSetChanged();
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			}
		});

		holder.txtLVTitle.setText(product.title);
		// set button label as read, download or play
		if (product.contentType.equals(Constants.BOOK)) {
			if (product.isDownloaded) {
				holder.txtBtnLVOpen.setText(AppLabels.Read);
				holder.txtBtnLVOpen.setBackgroundResource(R.drawable.btn_read);
				holder.txtBtnLVOpen.setTag(TAG_OPEN);
			} else {
				holder.txtBtnLVOpen.setText(AppLabels.Download);
				holder.txtBtnLVOpen.setBackgroundResource(R.drawable.btn_download);
				holder.txtBtnLVOpen.setTag(TAG_DOWNLOAD);
			}
			holder.txtBtnLVStream.setVisibility(View.GONE);
		} else {
			if (product.isDownloaded) {
				holder.txtBtnLVOpen.setText(AppLabels.Play);
				holder.txtBtnLVOpen.setBackgroundResource(R.drawable.btn_read);
				holder.txtBtnLVOpen.setTag(TAG_OPEN);
				holder.txtBtnLVStream.setVisibility(View.GONE);
			} else {
				holder.txtBtnLVOpen.setText(AppLabels.Download);
				holder.txtBtnLVOpen.setBackgroundResource(R.drawable.btn_download);
				holder.txtBtnLVOpen.setTag(TAG_DOWNLOAD);
				holder.txtBtnLVStream.setVisibility(View.VISIBLE);
			}
		}

		holder.txtLVDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any open row is closed before the confirmation dialog appears.
				openPosition = -1;
				notifyDataSetChanged();
				deleteConfrimDialog(position, product.contentType,
						product.filePath);
			}
		});

		// click on open/download button
		holder.txtBtnLVOpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag written at bind time is used rather than product.isDownloaded, so the
				// action matches the label the user saw.
				if (v.getTag().toString().equals(TAG_OPEN)) {
					if (product.contentType.equals(Constants.BOOK)) {
						Util.openReader(context, product.filePath);
					} else {
						Util.playVideo(context, product.filePath, product.title);
					}
				} else if (v.getTag().toString().equals(TAG_DOWNLOAD)) {
					// As in the grid, a download starts only while GlobalData.isMenubarVisible is
					// false.
					if (!GlobalData.isMenubarVisible) {
						DownloadDialog dialog = new DownloadDialog(context,
								product, new ITaskListnener() {
									@Override
									public void onTaskCompleted(Object status) {
										// Only a true status marks the item downloaded.
										if ((boolean) status) {
											updateDownloadStatus(position,
													product.contentType, true);
										}
									}
								});
						dialog.startDownload();
					}
				}
			}
		});

		// click on preview player
		holder.txtBtnLVStream.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only VIDEO content plays previewFile; for other types this click does nothing.
				if (product.contentType.equals(Constants.VIDEO)) {
					Util.playVideo(context, product.previewFile,
							product.title);
				}
			}
		});

		// set Image for list item
		if (Util.isFileExists(product.imagePath)) {
			holder.imgVLV.setImageDrawable(Drawable
					.createFromPath(product.imagePath));
		} else {
			Util.loadImage(holder.imgVLV, product.imageURL,
					R.drawable.book_icon);
		}

		return view;
	}

	/* Notify items are downloaded */
	public void setTaskCompleteListener(ITaskListnener listnr) {
		this.listnener = listnr;
	}

	/* Update downloaded status and notify listener */
	private void updateDownloadStatus(int pos, String contentType,
			boolean status) {
		Util.updateDownloadStatus(context, pos, contentType, status);
		// The listener always receives true, meaning only that the download state changed.
		listnener.onTaskCompleted(true);
	}

	/* Confirm delete dialog */
	private void deleteConfrimDialog(final int pos,
			final String contentType, final String filePath) {
		final InfoDialog dialog = new InfoDialog(context, "confirm");
		dialog.showDialog(context.getResources().getString(R.string.app_name),
				AppLabels.confirm_delete);
		dialog.setPositiveButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A successful deleteFile (true) records false, meaning not downloaded; a failed
				// delete records true.
				updateDownloadStatus(pos, contentType, !Util.deleteFile(filePath));
				dialog.dismiss();
			}
		});

		dialog.setNegativeButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
