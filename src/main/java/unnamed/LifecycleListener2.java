/*
 * Callbacks for the start, resume and pause phases of a lifecycle.
 */
package unnamed;

public interface LifecycleListener2 {
	void onPause();

	void onResume();

	void onStart();
}
