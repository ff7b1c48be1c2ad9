/*
 * Pops fragment back-stack entries for a FragmentStackManager, using a name, id and flags fixed at
 * construction.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class BackStackTransition implements ListComparison {
	public final FragmentStackManager transaction;
	public final String name;
	public final int id;
	public final int flags;

	public BackStackTransition(FragmentStackManager transaction, String name, int id, int flags) {
		this.transaction = transaction;
		this.name = name;
		this.id = id;
		this.flags = flags;
	}

	@Override
	public boolean matches(ArrayList list, ArrayList list2) {
		Fragment fragment = this.transaction.primaryFragment;
		// An unqualified pop (negative id, no name) first tries the primary fragment's child
		// manager. If that pops something, the outer stack is left alone and false is returned.
		if (fragment != null && this.id < 0 && this.name == null) {
			FragmentManager childFragmentManager = fragment.peekChildFragmentManager();
			if (childFragmentManager != null && childFragmentManager.popBackStackImmediate()) {
				return false;
			}
		}
		return this.transaction.popFromBackStack(list, list2, this.name, this.id, this.flags);
	}
}
