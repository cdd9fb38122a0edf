/*
 * Shows a titleless, non-cancelable dialog with the progress layout in a square window.
 */
package soccer.tutor.reader.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import coach.center.R;

import soccer.tutor.reader.utilities.Util;

public class PBarDialog extends Dialog{

	private float scale;
	
	public PBarDialog(Context context) 
	{
		super(context);
		scale = Util.getDeviceDensity(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.cv_progress_dialog);
		
		// Each side is 64 times the density from Util, truncated; with 1.5 that gives 96 pixels.
		int dimen = (int)(64*scale);
		getWindow().setLayout(dimen, dimen);
		
		setCancelable(false);
	}
}
