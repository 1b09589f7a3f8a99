/*
 * Attaches the four TextView fields of a CustomDialog to views under a source view and detaches
 * them again. The constructor fills the fields, and unbind sets them back to null. A non-null
 * target field marks the binding as live. The EditText and WinStars bindings extend this class for
 * their extra views.
 */
package pl.weldevo.jalvomex.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.weldevo.piano.R;

import n1.a_2;

public class CustomDialog_ViewBinding implements Unbinder {
  private CustomDialog target;

  public CustomDialog_ViewBinding(CustomDialog target, View source) {
    this.target = target;

    target.dialogTitleTextView = a_2.b(source, R.id.dialogTitleTextView, "field 'dialogTitleTextView'", TextView.class);
    target.firstButton = a_2.b(source, R.id.firstButton, "field 'firstButton'", TextView.class);
    target.dialogTextView = a_2.b(source, R.id.dialogTextView, "field 'dialogTextView'", TextView.class);
    target.secondButton = a_2.b(source, R.id.secondButton, "field 'secondButton'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomDialog target = this.target;
    // Because target is nulled below, a second unbind call throws here instead of silently
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitleTextView = null;
    target.firstButton = null;
    target.dialogTextView = null;
    target.secondButton = null;
  }
}
