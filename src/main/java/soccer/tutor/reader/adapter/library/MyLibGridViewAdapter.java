/*
 * Shows library products as grid cells, each with a cover image, a download button and a delete
 * button. getView binds each cell and wires its clicks. A download runs through DownloadDialog
 * and, on success, calls updateDownloadStatus. A delete asks for confirmation through InfoDialog,
 * removes the file and records the new state the same way. Both paths end by calling the listener
 * given to setTaskCompleteListener, so that listener must be set before either action can finish.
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

public class MyLibGridViewAdapter extends ArrayAdapter<Product> {
	private int _resource;
	private Context _context;
	private ArrayList<Product> _data;
	/**
	 * It is public so callers can assign it; a delete click reads it and hides that cell's delete
	 * icon first.
	 */
	public ViewHolder tempHolder = null;
	private ITaskListnener listnener;

	public MyLibGridViewAdapter(Context context, int gridItem_layout,
			ArrayList<Product> products) {
		super(context, gridItem_layout, products);
		this._resource = gridItem_layout;
		this._context = context;
		this._data = products;
	}

	public static class ViewHolder {
		public ImageView imgBooks;
		public ImageView imgVDBtnGridItem;
		public ImageView imgVDeleteGridItem;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			LayoutInflater mLayoutInflater = ((Activity) _context)
					.getLayoutInflater();
			// Inflating against the parent with attachToRoot false gives the cell the grid's
			// layout params and leaves attaching to the grid.
			view = mLayoutInflater.inflate(_resource, parent, false);
			holder = new ViewHolder();
			holder.imgBooks = (ImageView) view.findViewById(R.id.imgVGridItem);
			holder.imgVDBtnGridItem = (ImageView) view
					.findViewById(R.id.imgVDBtnGridItem);
			holder.imgVDeleteGridItem = (ImageView) view
					.findViewById(R.id.imgVDeleteGridItem);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Product product = _data.get(position);
		// The download button shows only for a book that is not yet downloaded; every other
		// product hides it.
		if (product.contentType.equals(Constants.BOOK)) {
			if (product.isDownloaded) {
				holder.imgVDBtnGridItem.setVisibility(View.GONE);
			} else {
				holder.imgVDBtnGridItem.setVisibility(View.VISIBLE);
			}
		} else {
			holder.imgVDBtnGridItem.setVisibility(View.GONE);
		}

		// A local cover file takes precedence; otherwise the cover is loaded from imageURL with
		// book_icon passed along.
		if (Util.isFileExists(product.imagePath)) {
			holder.imgBooks.setImageDrawable(Drawable
					.createFromPath(product.imagePath));
		} else {
			Util.loadImage(holder.imgBooks, product.imageURL,
					R.drawable.book_icon);
		}
		// Listeners are replaced on every bind and capture this call's position and product, so a
		// recycled cell acts on its current item.
		holder.imgVDeleteGridItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tempHolder != null) {
					tempHolder.imgVDeleteGridItem.setVisibility(View.GONE);
				}
				deleteConfrimDialog(position, product.contentType,
						product.filePath);
			}
		});

		holder.imgVDBtnGridItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A download starts only while GlobalData.isMenubarVisible is false; otherwise the
				// tap does nothing.
				if (!GlobalData.isMenubarVisible) {
					DownloadDialog dialog = new DownloadDialog(_context,
							product, new ITaskListnener() {
								@Override
								public void onTaskCompleted(Object status) {
									// Only a true status records the downloaded state; any other
									// result leaves it unchanged.
									if ((boolean) status) {
										updateDownloadStatus(position,
												product.contentType, true);
									}
								}
							});
					dialog.startDownload();
				}
			}
		});
		return view;
	}

	/* Notify items are downloaded */
	public void setTaskCompleteListener(ITaskListnener listnr) {
		listnener = listnr;
	}

	/* Confirm delete dialog */
	private void deleteConfrimDialog(final int pos,
			final String contentType, final String filePath) {
		final InfoDialog dialog = new InfoDialog(_context, "confirm");
		dialog.showDialog(_context.getResources().getString(R.string.app_name),
				AppLabels.confirm_delete);
		dialog.setPositiveButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result of deleteFile is inverted: a successful delete (true) records not
				// downloaded (false), while a failed delete records true and keeps the item marked
				// as downloaded.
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

	/* Update downloaded status and notify listener */
	private void updateDownloadStatus(int pos, String contentType, boolean status) {
		Util.updateDownloadStatus(_context, pos, contentType, status);
		// The listener always receives true whatever status was written, signalling only that the
		// download state changed.
		listnener.onTaskCompleted(true);
	}
}
