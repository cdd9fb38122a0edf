/*
 * Runs one product's file download in a non-cancelable dialog on an AsyncTask, showing progress in
 * bytes or KB and supporting pause, resume and cancel. "original" downloads are first verified
 * with the server, append to bytes already on disk, keep their total size in the database for
 * later runs, and are reported as completed afterwards. Other types skip verification and have
 * their file deleted on any failure. The UI thread and the task share the volatile flags: pausing
 * breaks the read loop, resuming starts a new DownloadTask, and cancelling deletes the file and
 * dismisses either at once or when the loop ends. Callers start the first run with startDownload.
 */
package soccer.tutor.reader.views;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import coach.center.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

import soccer.tutor.reader.api_call.APIResponse;
import soccer.tutor.reader.api_call.RESTInteraction;
import soccer.tutor.reader.data_models.Product;
import soccer.tutor.reader.db.DBInteraction;
import soccer.tutor.reader.interfaces.ITaskListnener;
import soccer.tutor.reader.utilities.AppLabels;
import soccer.tutor.reader.utilities.Constants;
import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.Util;

public class DownloadDialog extends Dialog implements android.view.View.OnClickListener
{
	private DownloadTask mDownloadTask;
	private DBInteraction dbInteraction;
	private RESTInteraction restInteraction;
	private ProgressBar dProgressBar;
	private TextView txtDDialogTitle, txtDProgress, txtDFileSize, txtDFileTitle;
	private ImageView imgVDClose;
	private Button btnDCancel;
	public Button btnDPauseResume;
	private ITaskListnener listnener;
	private Product product;
	/**
	 * The button's tag holds one of these two values and tells pauseResume which state the button
	 * is in.
	 */
	private final String TAG_PAUSE = "pause";
	private final String TAG_RESUME = "resume";
	// Written on the UI thread and read by the download loop on the task's thread.
	private volatile boolean isPause = false, isResume = false, isCancel = false, isStreaming = false;
	/**
	 * Set by doInBackground once validation passes and read by deleteFile from either thread; it
	 * stays null until then.
	 */
	private File file;
	private Context context;
	
	public DownloadDialog(Context context, Product product, ITaskListnener listnener)
	{
		super(context);
		this.listnener = listnener;
		this.product = product;
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cv_download_dialog);
		setCancelable(false);
		initialize();
	}
	
	private void initialize()
	{
		dbInteraction = DBInteraction.getInstance(context);
		restInteraction = RESTInteraction.getInstance();
		dProgressBar = (ProgressBar)findViewById(R.id.dProgressBar);
		txtDDialogTitle = (TextView)findViewById(R.id.txtDDialogTitle);
		txtDProgress = (TextView)findViewById(R.id.txtDProgress);
		txtDFileSize = (TextView)findViewById(R.id.txtDFileSize);
		txtDFileTitle = (TextView)findViewById(R.id.txtDFileTitle);
		imgVDClose = (ImageView)findViewById(R.id.imgVDClose);
		btnDCancel = (Button)findViewById(R.id.btnDCancel);
		btnDPauseResume = (Button)findViewById(R.id.btnDPauseResume);
		// Each run starts in the running state, so the first click pauses.
		btnDPauseResume.setTag(TAG_PAUSE);
		// The close icon stays hidden while downloading, and each pause or resume click toggles
		// it, so it shows only while paused.
		imgVDClose.setVisibility(View.GONE);
		setPauseBtnVisibility(product.downloadType);
		setButtonClickListeners();
		setLabels();
	}
	
	public void startDownload()
	{
		// show() runs onCreate on the first call, so the views exist before the task posts
		// progress to them.
		show();
		mDownloadTask = new DownloadTask();
		mDownloadTask.execute();
	}
	
	private void setLabels()
	{
		btnDCancel.setText(AppLabels.Cancel);
		btnDPauseResume.setText(AppLabels.Pause);
		txtDDialogTitle.setText(AppLabels.Downloading);
		txtDFileTitle.setText(product.title);
	}
	
	private void setPauseBtnVisibility(String dType)
	{
		// Only "preview" hides and disables pause; any other value shows it. A null downloadType
		// throws here.
		if(dType.equals("preview")){
			btnDPauseResume.setVisibility(View.INVISIBLE);
			btnDPauseResume.setEnabled(false);
		}else
			btnDPauseResume.setVisibility(View.VISIBLE);
	}
	
	private void setCloseBtnVisibility()
	{
		if(imgVDClose.getVisibility() == View.VISIBLE)
			imgVDClose.setVisibility(View.GONE);
		else
			imgVDClose.setVisibility(View.VISIBLE);
	}
	
	private void setDownloadInfo(String fSize, String progressLabel)
	{
		txtDFileSize.setText(fSize);
		txtDProgress.setText(progressLabel);
	}
	
	private void setButtonClickListeners()
	{
		imgVDClose.setOnClickListener(this);
		btnDCancel.setOnClickListener(this);
		btnDPauseResume.setOnClickListener(this);
	}
	
	/**
	 * Each run needs its own instance because an AsyncTask executes only once, so resuming creates
	 * a new one.
	 */
	public class DownloadTask extends AsyncTask<Void, String, APIResponse>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		
		@Override
		protected APIResponse doInBackground(Void... nullValue) 
		{
			APIResponse response = new APIResponse();
			boolean isOriginal = false;
			
			// When offline, the task fails immediately with the no-connection message and makes no
			// request.
			if(!GlobalData.isOfline){
				
				try {
					// Only "original" goes through server verification; any other type is treated
					// as already verified.
					if(product.downloadType.equals("original")){
						isOriginal = true;
						response = restInteraction.sendPreDownloadVerifyRequest(product.id, product.downloadType);
					}else{
						isOriginal = false;
						response.statusCode = Constants.SUCCESS;
					}
					
					/** Execute download request if validation success **/
					if(response.statusCode == Constants.SUCCESS){
						// When the file does not exist, file.length() is 0. The request is given
						// the byte count already on disk, which lets a resumed run continue where
						// the earlier one stopped.
						file = new File(Util.getDataDirPath(product.downloadType), product.fileName);
						
						/** Execute download service request **/
						response = restInteraction.sendDownLoadRequest(product.id, product.downloadType, product.fileName, file.length());
						
						/** Check the service response **/
						if(response.stream != null && response.statusCode == Constants.SUCCESS){
							
							/** Check input stream data length is greater than available memory **/
							if(response.dataLength > Util.getAvailableInternalMemorySize()){
								try {
									// If the reported length exceeds free internal memory, the
									// connection and stream are closed and the task fails with the
									// low-space message. The file is not deleted in this case.
									restInteraction.abortHttpConnection();
									response.stream.close();
								} catch (Exception e) {
								}
								response.message = AppLabels.low_diskspace_msg;
								response.statusCode = Constants.UNSUCCESS;
								return response;
							}
							
							BufferedOutputStream outStream = null;
							long downloadedSize = 0L, totalLength = 0L;
							int progressSize = 0, size = 0, dltdSizeKB = 0;
							byte data[] = new byte[1024];
							
							try{
								// Counting starts from the bytes already saved. For "original",
								// the first run stores the reply's length as the total, and later
								// runs read that stored total back. Other types use the reply's
								// length.
								downloadedSize = file.length();
								
								/** If file type original 
								 * get the file size from DB or API response
								 * **/
								if(isOriginal){
									if(downloadedSize == 0){
										dbInteraction.insertFileSize(product.id, response.dataLength);
										totalLength = response.dataLength;
									}else
										totalLength = dbInteraction.getFileSize(product.id);
								}
								else
									totalLength = response.dataLength;
								
								/** Convert the length in bytes to KB **/
								size = (totalLength >= 1024) ? (int)(totalLength / 1024) : 0;
								
								/** Set the progress bar max size **/
								if(isResume){
									// On resume the bar keeps the max set by the earlier run and
									// starts at the KB already on disk.
									isResume = false;
									dltdSizeKB = (int)(downloadedSize / 1024);
									dProgressBar.setProgress(dltdSizeKB);
								}else if(totalLength < 1024)
									dProgressBar.setMax((int)totalLength);
								else
									dProgressBar.setMax(size);
								
								/** create buffered out stream to write a file **/
								if(downloadedSize > 0)
									outStream = new BufferedOutputStream(new FileOutputStream(file, true), 1024);
								else
									outStream = new BufferedOutputStream(new FileOutputStream(file), 1024);
								
								int cnt = 0;
								// Totals under 1024 bytes report progress in bytes, and larger
								// ones in KB. Example: with 2,560,000 bytes done and size 4882 KB,
								// progressSize is 2500 and the percent is 250000/4882 = 51.
								while ((cnt = response.stream.read(data, 0, data.length)) != -1) {
									isStreaming = true;
									outStream.write(data, 0, cnt);
									downloadedSize += cnt;
									if(totalLength < 1024){
										progressSize = (int) downloadedSize;
										dProgressBar.setProgress(progressSize);
										publishProgress(downloadedSize+"Bytes/"+totalLength+"Bytes", String.valueOf((progressSize * 100) / totalLength));
									}
									else{
										progressSize = (int) (downloadedSize / 1024);
										dProgressBar.setProgress(progressSize);
										publishProgress(progressSize+"KB/"+size+"KB", String.valueOf((progressSize * 100) / size));
									}
									
									// The flags are checked after every chunk, so pause or cancel
									// takes effect within one 1024-byte read. The partial file is
									// left in place.
									if(isPause || isCancel){
										restInteraction.abortHttpConnection();
										break;
									}
									
								}
								isStreaming = false;
								outStream.flush();
								outStream.close();
								response.stream.close();
								
								/** Check the file download completed or not; a reply without a
								 * length is checked against the file written **/
								if(!isOriginal && totalLength < 0){
									// This reads product.filePath, not the file just written.
									file = new File(product.filePath);
									totalLength = file.length();
								}
								
								// A paused run stops short of the total and lands here as a
								// failure. deleteFile then removes only non-"original" files, so
								// only "original" partial files survive a pause.
								if(totalLength == downloadedSize){
									response.statusCode = Constants.SUCCESS;
									response.message = AppLabels.Download_success;
								}else{
									response.statusCode = Constants.UNSUCCESS;
									response.message = AppLabels.Download_failed;
									deleteFile(isOriginal);
								}
								
							}catch(Exception e){
								// Any error while writing closes both streams, fails the run and
								// removes a non-"original" file.
								IOUtils.closeQuietly(outStream);
								IOUtils.closeQuietly(response.stream);
								response.statusCode = Constants.UNSUCCESS;
								response.message = AppLabels.Download_failed;
								deleteFile(isOriginal);
							}
						}else{
							response.statusCode = Constants.UNSUCCESS;
							response.message = AppLabels.Download_failed;
							deleteFile(isOriginal);
						}
					}
					
					/** Execute download completed if file type is original **/
					if(response.statusCode == Constants.SUCCESS && product.downloadType.equals("original"))
						response = restInteraction.sendDownloadCompletedRequest(product.id);
					/** No reply to the completed request is a failed download **/
					if(response == null)
						throw new IOException();
					
				} catch (Exception e) {
					// Any earlier exception, including a null completed reply, replaces the
					// response with a fresh failure.
					response = new APIResponse();
					response.statusCode = Constants.UNSUCCESS;
					response.message = AppLabels.Download_failed;
					deleteFile(isOriginal);
				}
				
			}else{
				response.statusCode = Constants.UNSUCCESS;
				response.message = AppLabels.No_internet_connection;
				deleteFile(isOriginal);
			}
			return response;
		}
		
		@Override
		protected void onPostExecute(APIResponse response) 
		{
			// The listener is told only on success.
			boolean isSuccess = response.statusCode == Constants.SUCCESS;
			super.onPostExecute(response);
			
			if(isSuccess)
				listnener.onTaskCompleted(isSuccess);
			
			// The result message is shown only when the run was neither paused nor cancelled. A
			// cancel dismisses silently, and a pause keeps the dialog open for resume or close.
			if(!isPause && !isCancel) {
				dismiss();
				Util.showMessage(context, response.message);
			}else if(isCancel){
				dismiss();
			}
		}
		
		@Override
		protected void onProgressUpdate(String... values) 
		{
			// values[0] is the size label and values[1] is the whole-number percent.
			setDownloadInfo(values[0], values[1]+"%");
		}
		
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId()){
			case R.id.imgVDClose:
				closeDDialog();
				break;
				
			case R.id.btnDCancel:
				cancelDownloading();
				break;
				
			case R.id.btnDPauseResume:
				pauseResume((Button)view);
				break;
		}
	}
	
	/**
	 * Closing does not delete the file, so an "original" partial download stays on disk. The close
	 * icon is visible only while paused.
	 */
	private void closeDDialog()
	{
		try {
			dismiss();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancelling deletes the file whatever its type. If paused, or if no chunk is being read, it
	 * aborts and dismisses now. Otherwise the loop sees isCancel, breaks, and onPostExecute
	 * dismisses.
	 */
	private void cancelDownloading()
	{
		try {
			isCancel = true;
			deleteFile(false);
			if(isPause || !isStreaming){
				restInteraction.abortHttpConnection();
				dismiss();
				System.gc();	
			}
		} catch (Exception e) {
			dismiss();
			System.gc();	
		}
	}
	
	/**
	 * Pausing only sets the flag, and the read loop does the abort. Resuming sets isResume so the
	 * new task keeps the bar's max and starts from the saved KB.
	 */
	private void pauseResume(Button button)
	{
		try {
			setCloseBtnVisibility();
			String tag = String.valueOf(button.getTag());
			if(tag.equals(TAG_PAUSE)){
				button.setText(AppLabels.Resume);
				button.setTag(TAG_RESUME);
				isPause = true;
			}else if(tag.equals(TAG_RESUME)){
				button.setText(AppLabels.Pause);
				button.setTag(TAG_PAUSE);
				
				try {
					isPause = false;
					isResume = true;
					mDownloadTask = new DownloadTask();
					mDownloadTask.execute();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only non-"original" files are removed. Nothing happens before the first run has set file.
	 */
	private void deleteFile(boolean isOriginal)
	{
		if(!isOriginal && file != null && file.exists())
			file.delete();
	}
}
