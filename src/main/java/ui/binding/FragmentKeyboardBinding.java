/*
 * View binding for the keyboard layout. inflate builds the view tree, attaches it when asked and
 * passes the root to bind. bind looks up the keyboard view and throws at once when it is missing.
 * The root is cast to FrameLayout, so a layout with any other root type fails with
 * ClassCastException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.weldevo.jalvomex.library.R;
import pl.weldevo.jalvomex.library.keyboard.KeyboardView;

/**
 * Holds the KeyboardView of R.layout.fragment_keyboard.
 */
public final class FragmentKeyboardBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final KeyboardView keyboardView;

    private FragmentKeyboardBinding(FrameLayout rootView, KeyboardView keyboardView) {
        this.rootView = rootView;
        this.keyboardView = keyboardView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and adds the root afterwards, so bind gets the layout root, not
        // the parent; attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentKeyboardBinding bind(@NonNull View rootView) {
        int id = R.id.keyboard_view;
        KeyboardView keyboardView = ViewBindings.findChildViewById(rootView, id);
        if (keyboardView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FragmentKeyboardBinding((FrameLayout) rootView, keyboardView);
    }
}
