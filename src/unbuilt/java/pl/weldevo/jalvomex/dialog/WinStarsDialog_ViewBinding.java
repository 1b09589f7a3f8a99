/*
 * Adds the starsLayout binding on top of the four CustomDialog fields. The super constructor sets
 * the base fields before starsLayout is assigned.
 */
package pl.weldevo.jalvomex.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.weldevo.piano.R;

import n1.a_2;

public final class WinStarsDialog_ViewBinding extends CustomDialog_ViewBinding {
  private WinStarsDialog winStarsTarget;

  public WinStarsDialog_ViewBinding(WinStarsDialog target, View source) {
    super(target, source);

    this.winStarsTarget = target;

    target.starsLayout = a_2.b(source, R.id.starsLayout, "field 'starsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // This class has its own target reference, so a repeated unbind throws from this guard before
    // super.unbind runs.
    WinStarsDialog target = this.winStarsTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.winStarsTarget = null;

    target.starsLayout = null;

    super.unbind();
  }
}
