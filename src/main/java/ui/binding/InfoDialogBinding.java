/*
 * View binding for the info dialog layout. inflate creates the tree detached, attaches it when
 * asked and passes the root to bind. bind looks up the three required views in order, then the
 * optional secondary button, and builds the binding. The root must be a ConstraintLayout, or the
 * cast throws ClassCastException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.weldevo.jalvomex.library.R;

/**
 * Holds references to the views of R.layout.info_dialog. secondaryButton is optional and null when
 * the layout has no R.id.info_secondary_button.
 */
public final class InfoDialogBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatTextView titleText;

    public final AppCompatTextView descriptionText;

    public final AppCompatButton actionButton;

    @Nullable
    public final AppCompatButton secondaryButton;

    private InfoDialogBinding(ConstraintLayout rootView, AppCompatTextView titleText,
            AppCompatTextView descriptionText, AppCompatButton actionButton,
            @Nullable AppCompatButton secondaryButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.actionButton = actionButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then adding the root keeps the value passed to bind the layout
        // root rather than the parent; a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoDialogBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup sits inside this labeled block. A break jumps past the return to the throw
        // below, with id still naming the view that was missing. Example: title found but
        // description missing leaves id at R.id.info_description_text, so the message names that
        // resource and the action button is never looked up.
        missingId: {
            id = R.id.info_title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.info_description_text;
            AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.info_action_button;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // Optional: no check.
            AppCompatButton secondaryButton =
                    ViewBindings.findChildViewById(rootView, R.id.info_secondary_button);

            return new InfoDialogBinding((ConstraintLayout) rootView, titleText, descriptionText,
                    actionButton, secondaryButton);
        }
        // Reached only by a break; getResourceName turns the numeric id into the full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
