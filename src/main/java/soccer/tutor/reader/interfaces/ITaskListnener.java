/*
 * Single-method callback that hands back an untyped result; PopularListFragment registers through
 * it with PopularListAdapter for download completion.
 */
package soccer.tutor.reader.interfaces;

public interface ITaskListnener {

	public void onTaskCompleted(Object obj);
}
