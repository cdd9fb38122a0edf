package soccer.tutor.reader.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

import soccer.tutor.reader.api_call.RESTInteraction;

/**
 * Handler each screen installs for uncaught exceptions: it offers to report the stack trace to the
 * server, then ends the app.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	private Context context;

	public UnCaughtException(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		StringWriter trace = new StringWriter();
		// The trace is captured on the crashing thread, before control passes to the main thread.
		throwable.printStackTrace(new PrintWriter(trace));
		final String logData = trace.toString();
		// Dialogs must be built on the main thread, so the dialog is posted there whichever thread
		// crashed.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showReportDialog(logData);
			}
		});
		// A crash on the main thread has left its message loop; looping again lets the dialog show.
		if (Looper.myLooper() == Looper.getMainLooper())
			Looper.loop();
	}

	private void showReportDialog(final String logData) {
		// The context must be a screen that can still show a window.
		new AlertDialog.Builder(context)
				.setTitle(AppLabels.app_name)
				.setMessage(AppLabels.app_crash_msg)
				.setCancelable(false)
				.setPositiveButton(AppLabels.Report, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The report goes out on its own thread because the call uses the network.
						// The process is killed after it whether it succeeded or failed.
						new Thread() {
							@Override
							public void run() {
								try {
									RESTInteraction.getInstance().sendCrashReportRequest(logData);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Process.killProcess(Process.myPid());
							}
						}.start();
					}
				})
				.setNegativeButton(AppLabels.Cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel ends the process without sending a report.
						Process.killProcess(Process.myPid());
					}
				})
				.show();
	}
}
