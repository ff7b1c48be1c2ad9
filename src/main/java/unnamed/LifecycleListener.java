/*
 * Three callbacks that implementers receive for start, stop and destroy events.
 */
package unnamed;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
