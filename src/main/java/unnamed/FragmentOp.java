/*
 * Holds one fragment operation: a command code, its target fragment, and four animation values for
 * enter, exit, pop enter and pop exit.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentOp {
	public int command;
	public Fragment fragment;
	public int enterAnim;
	public int exitAnim;
	public int popEnterAnim;
	public int popExitAnim;

	public FragmentOp() {
	}

	public FragmentOp(int cmd, Fragment fragment) {
		this.command = cmd;
		this.fragment = fragment;
	}
}
