/*
 * Adds the editTextView binding on top of the four CustomDialog fields. The super constructor runs
 * first, so the base fields are already set when editTextView is assigned.
 */
package pl.weldevo.jalvomex.dialog;

import android.view.View;
import android.widget.TextView;

import com.weldevo.piano.R;

import n1.a_2;

public final class EditTextDialog_ViewBinding extends CustomDialog_ViewBinding {
  private EditTextDialog editTextTarget;

  public EditTextDialog_ViewBinding(EditTextDialog target, View source) {
    super(target, source);

    this.editTextTarget = target;

    target.editTextView = a_2.b(source, R.id.editTextView, "field 'editTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The subclass keeps its own target reference, so its guard trips on a second unbind before
    // the base guard is reached.
    EditTextDialog target = this.editTextTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.editTextTarget = null;

    target.editTextView = null;

    // Clears the base fields last, after this class's own field.
    super.unbind();
  }
}
