/*
 * Binds the rating_dialog layout. inflate creates the view tree and passes its root to bind. bind
 * fetches four required children (title text, description text, action button and icon image) and
 * keeps them with the ConstraintLayout root. It either returns a binding whose four fields are all
 * non-null or throws a NullPointerException carrying the resource name of the first ID it could
 * not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import pl.weldevo.jalvomex.library.R;

public final class RatingDialogBinding {
    private final ConstraintLayout rootView;

    public final AppCompatTextView titleText;

    public final AppCompatTextView descriptionText;

    public final AppCompatButton actionButton;

    public final ImageView iconImage;

    private RatingDialogBinding(ConstraintLayout rootView, AppCompatTextView titleText,
            AppCompatTextView descriptionText, AppCompatButton actionButton, ImageView iconImage) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the dialog root itself. Attaching happens
        // only through addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.rating_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RatingDialogBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup leaves id set to the missing view's ID and jumps past the return to the
        // error path.
        missingId: {
            id = R.id.rating_title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.rating_description_text;
            AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.rating_action_button;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.rating_icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other class throws
            // ClassCastException.
            return new RatingDialogBinding((ConstraintLayout) rootView, titleText, descriptionText,
                    actionButton, iconImage);
        }
        // Converts the missing numeric ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
