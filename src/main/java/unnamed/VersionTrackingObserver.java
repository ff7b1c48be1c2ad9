/*
 * Wraps an Observer so it is called only when source.d() has changed since the last call it passed
 * on.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class VersionTrackingObserver implements Observer {
	public final Observer observer;
	public final LiveData source;
	/**
	 * Because it starts at -1, the first change is forwarded unless d() itself returns -1.
	 */
	public int lastVersion = -1;

	public VersionTrackingObserver(LiveData source, Observer observer) {
		this.source = source;
		this.observer = observer;
	}

	public void attach() {
		// observeForever keeps this registered regardless of lifecycle until detach() removes it.
		this.source.observeForever(this);
	}

	public void detach() {
		this.source.removeObserver(this);
	}

	@Override
	public void onChanged(@Nullable Object o) {
		if (this.lastVersion != this.source.d()) {
			this.lastVersion = this.source.d();
			this.observer.onChanged(o);
		}
	}
}
