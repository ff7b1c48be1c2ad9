/*
 * Adapts a prebuilt Dialog to the fragment API. setDialog stores it, and onCreateDialog returns
 * that instance, or null if it was never set.
 */
package com.garvolin.teneo.va;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Wraps a {@link android.app.Dialog} into a {@link android.app.DialogFragment}.
 */
public class Indigo$ErrorDialogFragment extends DialogFragment {
  private Dialog dialog = null;

  public void setDialog(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedState) {
    return this.dialog;
  }
}
