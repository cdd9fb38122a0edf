/*
 * Builds a popup menu out of one inflated LinearLayout that lines its entries up in the
 * orientation given to the constructor. Each addActionItem call inflates an entry view, fills its
 * icon and title from the ActionItem and appends it to that layout. The entry's position is fixed
 * when it is added. Tapping an entry passes that position and the item's action id to the
 * registered listener and then dismisses the window. The layout, the window and the listener are
 * shared by all entries, so items are added and the listener is set before show opens the popup
 * under an anchor view.
 */
package soccer.tutor.reader.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import coach.center.R;

/**
 * A popup beside an anchor view with one entry per ActionItem; tapping an entry tells the listener
 * and closes the popup.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private Context context;
	private LinearLayout tracks;
	private PopupWindow window;
	private OnActionItemClickListener listener;

	/**
	 * @param orientation LinearLayout.HORIZONTAL or VERTICAL: how the entries line up
	 */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		// The inflated root is cast to LinearLayout, so the qa_hpopup layout must have a
		// LinearLayout at its root.
		tracks = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.qa_hpopup, null);
		tracks.setOrientation(orientation);
		// The last argument makes the window focusable; the window wraps its content in both
		// directions.
		window = new PopupWindow(tracks, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void addActionItem(final ActionItem item) {
		// Captured before addView, so the position equals the count of entries added earlier: the
		// first entry gets 0, the second gets 1.
		final int pos = tracks.getChildCount();
		// Inflated with tracks as parent but not attached, so the entry gets the parent's layout
		// params; addView below attaches it.
		View entry = LayoutInflater.from(context).inflate(R.layout.qa_hitem, tracks, false);
		((ImageView) entry.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
		((TextView) entry.findViewById(R.id.tv_title)).setText(item.title);
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so setOnActionItemClickListener
				// must run before any entry can be tapped.
				listener.onItemClick(QuickAction.this, pos, item.actionId);
				// Dismissing after the callback closes the popup whatever the listener does, which
				// LibraryTest checks after its Stream tap.
				window.dismiss();
			}
		});
		tracks.addView(entry);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		// Places the popup below the anchor's bottom-left corner, as PopupWindow does by default.
		window.showAsDropDown(anchor);
	}
}
