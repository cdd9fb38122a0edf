/*
 * Shows one Product passed in the intent under the key "Serializable": its title, an HTML
 * description in a WebView, a preview image and one action button. The button's tag picks the
 * action. Downloaded books and all videos get "open", which starts the reader or plays the preview
 * video. Books not yet downloaded get "download", which runs DownloadDialog and, on success, turns
 * the button into Read.
 */
package soccer.tutor.reader.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import coach.center.R;

import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.interfaces.ITaskListnener;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;
import soccer.tutor.reader.views.DownloadDialog;

public class ProductDetailsActivity extends Activity implements View.OnClickListener {
	private TextView txtSubTitlePDetails, txtTitlePDetails, txtBtnPDOpen;
	private ImageButton btnBackPDetails;
	private ImageView imgVPDPreview;
	private WebView webViewPDetails;
	private Product product;
	private String TAG_OPEN = "open", TAG_DOWNLOAD = "download";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_product_details);
		initialize();
	}

	private void initialize() {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// The product must be present; every later method dereferences it without a check.
		product = (Product) getIntent().getSerializableExtra("Serializable");
		imgVPDPreview = (ImageView) findViewById(R.id.imgVPDPreview);
		txtBtnPDOpen = (TextView) findViewById(R.id.txtBtnPDOpen);
		btnBackPDetails = (ImageButton) findViewById(R.id.btnBackPDetails);
		txtTitlePDetails = (TextView) findViewById(R.id.txtTitlePDetails);
		txtSubTitlePDetails = (TextView) findViewById(R.id.txtSubTitlePDetails);
		webViewPDetails = (WebView) findViewById(R.id.webViewPDetails);
		txtBtnPDOpen.setOnClickListener(this);
		btnBackPDetails.setOnClickListener(this);
		setProductDetails();
	}

	private void setProductDetails() {
		txtTitlePDetails.setText(product.title);
		txtSubTitlePDetails.setText(product.title);
		webViewPDetails.setBackgroundColor(getResources().getColor(R.color.base_background_color));
		// The description is rendered as HTML, with its charset given in the MIME type.
		webViewPDetails.loadData(product.desc, "text/html; charset=UTF-8", null);
		Util.loadImage(imgVPDPreview, product.imageURL, R.drawable.ic_book);
		if (product.contentType.equals(Constants.BOOK)) {
			if (product.isDownloaded) {
				txtBtnPDOpen.setText(AppLabels.Read);
				txtBtnPDOpen.setBackgroundResource(R.drawable.btn_read);
				txtBtnPDOpen.setTag(TAG_OPEN);
			} else {
				txtBtnPDOpen.setText(AppLabels.Preview);
				txtBtnPDOpen.setBackgroundResource(R.drawable.btn_preview);
				txtBtnPDOpen.setTag(TAG_DOWNLOAD);
			}
		} else {
			txtBtnPDOpen.setText(AppLabels.Preview);
			txtBtnPDOpen.setBackgroundResource(R.drawable.btn_preview);
			txtBtnPDOpen.setTag(TAG_OPEN);
		}
	}

	@Override
	public void onClick(View v) {
		int clickedViewId = v.getId();
		if (clickedViewId == R.id.btnBackPDetails) {
			finish();
		} else if (clickedViewId == R.id.txtBtnPDOpen) {
			// String.valueOf turns a missing tag into "null", which matches neither tag, so such a
			// click does nothing.
			btnOpenClickHandler(String.valueOf(v.getTag()));
		}
	}

	// open button click handler
	private void btnOpenClickHandler(String tag) {
		if (tag.equals(TAG_OPEN)) {
			if (product.contentType.equals(Constants.BOOK)) {
				Util.openReader(this, product.filePath);
			} else {
				Util.playVideo(this, product.previewFile, product.title);
			}
		} else if (tag.equals(TAG_DOWNLOAD)) {
			DownloadDialog dDialog = new DownloadDialog(this, product, new ITaskListnener() {

				@Override
				public void onTaskCompleted(Object result) {
					// The dialog reports a Boolean; only true updates the button, and false leaves
					// the download tag in place so the user can try again.
					boolean isUpadte = (Boolean) result;
					if (isUpadte) {
						updateDownloadStatus(product.contentType);
					}
				}
			});
			dDialog.startDownload();
		}
	}

	// updating download status
	private void updateDownloadStatus(String contentType) {
		// Only books change state. After this, a click goes to openReader with product.filePath,
		// and the in-memory product is marked downloaded.
		if (contentType.equals(Constants.BOOK)) {
			txtBtnPDOpen.setText(AppLabels.Read);
			txtBtnPDOpen.setBackgroundResource(R.drawable.btn_read);
			txtBtnPDOpen.setTag(TAG_OPEN);
			product.isDownloaded = true;
		}
	}
}
