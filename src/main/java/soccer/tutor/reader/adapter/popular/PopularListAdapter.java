/*
 * Binds Products to swipe-layout rows. Swipe is turned off and the stream button hidden once, when
 * a row is inflated. On every bind it refreshes title and cover and works out the open button from
 * the content type and from whether the preview file exists at that moment. The click listener
 * captures those bind-time values. The listener given to setDownloadCompleteListener is handed on
 * to each DownloadDialog.
 */
package soccer.tutor.reader.adapter.popular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import coach.center.R;

import java.util.ArrayList;

import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.interfaces.ITaskListnener;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.Util;
import soccer.tutor.reader.views.DownloadDialog;

/**
 * Rows of the popular and showcase lists: cover, title and one button, without swipe or delete. A
 * book offers Read once its preview file is on disk and Preview, which downloads it, before; a
 * video offers Preview, which plays its preview.
 */
public class PopularListAdapter extends ArrayAdapter<Product> {
	private int resource;
	private ITaskListnener listnener;

	public PopularListAdapter(Context context, int resource, ArrayList<Product> products, boolean isCategory) {
		super(context, resource, products);
		this.resource = resource;
	}

	/* Told when a preview download has completed */
	public void setDownloadCompleteListener(ITaskListnener listnener) {
		this.listnener = listnener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only fresh rows need this setup, because recycled rows keep it.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			((SwipeLayout) view.findViewById(R.id.slLVRow)).setSwipeEnabled(false);
			view.findViewById(R.id.txtBtnLVStream).setVisibility(View.GONE);
		}
		final Product product = getItem(position);
		((TextView) view.findViewById(R.id.txtLVTitle)).setText(product.title);
		Util.loadImage((ImageView) view.findViewById(R.id.imgVLV), product.imageURL, R.drawable.book_icon);

		final boolean isBook = product.contentType.equals(Constants.BOOK);
		// The check is made on every bind, so once a download lands and the list redraws, the
		// button turns from Preview to Read.
		final boolean isRead = isBook && Util.isFileExists(product.filePath);
		TextView txtBtnLVOpen = (TextView) view.findViewById(R.id.txtBtnLVOpen);
		txtBtnLVOpen.setText(isRead ? AppLabels.Read : AppLabels.Preview);
		txtBtnLVOpen.setBackgroundResource(isRead ? R.drawable.btn_read : R.drawable.btn_preview);
		// A new listener replaces the old one on each bind, so a recycled row acts on its current
		// product.
		txtBtnLVOpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isBook) {
					Util.playVideo(getContext(), product.previewFile, product.title);
				} else if (isRead) {
					Util.openReader(getContext(), product.filePath);
				} else {
					new DownloadDialog(getContext(), product, listnener).startDownload();
				}
			}
		});
		return view;
	}
}
