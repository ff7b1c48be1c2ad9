/*
 * Observer that copies each value it receives into the owner's mediator, so the mediator's own
 * observers see it.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public class SwitchSourceForwarder implements Observer {
    public final SwitchSourceObserver owner;

    public SwitchSourceForwarder(SwitchSourceObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(@Nullable Object value) {
        owner.mediator.setValue(value);
    }
}
