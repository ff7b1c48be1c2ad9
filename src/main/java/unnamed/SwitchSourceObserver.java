package unnamed;

import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Observer that maps each value through the given function to a {@link LiveData} and
 * makes it the current source of the {@link MediatorLiveData}, removing the previous one.
 */
public final class SwitchSourceObserver implements Observer {
    public LiveData source;

    public final Function function;

    public final MediatorLiveData mediator;

    public SwitchSourceObserver(Function function, MediatorLiveData mediator) {
        this.function = function;
        this.mediator = mediator;
    }

    @Override
    public void onChanged(@Nullable Object arg) {
        LiveData newFunction = (LiveData) this.function.apply(arg);
        // Returning early matters: re-adding the same source with a new forwarder would make
        // MediatorLiveData throw.
        if (this.source == newFunction) {
            return;
        }

        // The old source is removed first so its later values stop reaching the mediator.
        if (this.source != null) {
            mediator.removeSource(this.source);
        }

        this.source = newFunction;

        // A null result leaves the mediator without a source until a later value maps to one.
        if (this.source != null) {
            mediator.addSource(this.source, new SwitchSourceForwarder(this));
        }
    }
}
