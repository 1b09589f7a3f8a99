/*
 * View binding for the validated input layout. inflate creates the tree detached, adds it to the
 * parent when asked and hands it to bind. bind looks up the title, the info text, the input field
 * and the two buttons in that order, and builds the binding only when all five exist. The root
 * must be a ConstraintLayout, or the cast throws ClassCastException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.weldevo.jalvomex.library.R;

/**
 * Holds references to the five views of R.layout.validated_input. All must exist below the root or
 * bind throws.
 */
public final class ValidatedInputBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatTextView titleText;

    public final AppCompatTextView infoText;

    public final AppCompatEditText inputText;

    public final AppCompatButton primaryButton;

    public final AppCompatButton submitButton;

    private ValidatedInputBinding(ConstraintLayout rootView, AppCompatTextView titleText,
            AppCompatTextView infoText, AppCompatEditText inputText, AppCompatButton primaryButton,
            AppCompatButton submitButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.infoText = infoText;
        this.inputText = inputText;
        this.primaryButton = primaryButton;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ValidatedInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind always gets the layout root; a null parent with
        // attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.validated_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ValidatedInputBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so after a break id names the first missing view and the
        // later lookups are skipped. Example: title, info and input found but the primary button
        // missing leaves id at R.id.validated_primary_button, and the submit button is never
        // searched for.
        missingId: {
            id = R.id.validated_title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.validated_info_text;
            AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.validated_input_text;
            AppCompatEditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = R.id.validated_primary_button;
            AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.validated_submit_button;
            AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // The constructor is private, so this line is the only place a binding is created.
            return new ValidatedInputBinding((ConstraintLayout) rootView, titleText, infoText,
                    inputText, primaryButton, submitButton);
        }
        // Reached only by a break; the message carries the full resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
