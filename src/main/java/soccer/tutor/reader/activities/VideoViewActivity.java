/*
 * Plays a streamed video whose address and title arrive as the intent extras "url" and "title".
 * init shows a progress dialog, then PlayVideo attaches a MediaController and sets the URI. The
 * dialog closes when the player is prepared and playback starts, when the player reports an error,
 * or when setup throws, which also finishes the activity. The back button stops playback and
 * finishes.
 */
package soccer.tutor.reader.activities;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import coach.center.R;

import soccer.tutor.reader.utilities.UnCaughtException;
import soccer.tutor.reader.utilities.Util;

public class VideoViewActivity extends Activity {

	private VideoView videoView;
	private String strUrl = "", vTitle = "";

	private ImageButton imgBtnVideoBack;
	private TextView txtVideoTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_video_view);
		this.init();
	}

	private void init() {

		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		strUrl = getIntent().getStringExtra("url");
		// The "url" extra must be present. Only spaces are escaped before Uri.parse; other
		// characters are passed as they are.
		strUrl = strUrl.replaceAll(" ", "%20");
		vTitle = getIntent().getStringExtra("title");

		videoView = (VideoView) this.findViewById(R.id.videoView);
		imgBtnVideoBack = (ImageButton) this.findViewById(R.id.imgBtnVideoBack);
		txtVideoTitle = (TextView) this.findViewById(R.id.txtVideoTitle);

		txtVideoTitle.setText(vTitle);
		Util.showProDialog(this);

		this.PlayVideo(strUrl);

		imgBtnVideoBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				videoView.stopPlayback();
				finish();
			}
		});
	}

	private void PlayVideo(String url) {
		try {

			this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

			MediaController mediaController = new MediaController(
					VideoViewActivity.this);
			// Anchoring to the video view places the playback controls over it.
			mediaController.setAnchorView(videoView);

			Uri video = Uri.parse(url);
			videoView.setMediaController(mediaController);
			videoView.setVideoURI(video);
			videoView.requestFocus();

			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							Util.dimissProDialog();
							// Playback begins only after preparation, so start is never called on
							// an unprepared stream.
							videoView.start();
						}
					});

			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Util.dimissProDialog();
					Util.showMessage(VideoViewActivity.this,
							"Can't play this video!");
					// Returning true marks the error as handled, so VideoView shows no error
					// dialog of its own, only this message. The activity stays open.
					return true;
				}
			});

		} catch (Exception e) {
			// Closes the dialog that init opened, so a setup failure does not leave it showing
			// after finish.
			Util.dimissProDialog();
			videoView.stopPlayback();
			e.printStackTrace();
			finish();
		}
	}

}
