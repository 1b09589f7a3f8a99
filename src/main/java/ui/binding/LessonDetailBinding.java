/*
 * Wraps the lesson_detail layout. inflate builds the view tree from R.layout.lesson_detail and
 * hands its root to bind. bind looks up thirty-three required child views by ID and stores them as
 * public final fields, next to the private ConstraintLayout root. Callers that already have an
 * inflated tree can call bind on it directly and skip inflate. A binding object exists only once
 * every lookup has succeeded, so every field is non-null. The first missing ID stops construction
 * with a NullPointerException that names that resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import pl.weldevo.jalvomex.library.R;

/**
 * Holds direct references to the views of one lesson_detail tree. The constructor is private, so
 * instances come only from bind, either directly or through inflate.
 */
public final class LessonDetailBinding {
    /**
     * Top of the bound tree, handed out through getRoot. bind casts the incoming view to this
     * type, so a root of any other class fails with ClassCastException before this field is set.
     */
    private final ConstraintLayout rootView;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView headerText;

    /**
     * Looked up by the unprefixed ID icon_image rather than a lesson_ one. SongListBinding binds
     * the same ID name, but each binding searches only inside its own root.
     */
    public final ImageView iconImage;

    public final LinearLayoutCompat rowLayout;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final AppCompatTextView labelText;

    public final AppCompatTextView valueText;

    public final LinearLayoutCompat detailLayout;

    public final AppCompatTextView captionText;

    public final LinearLayoutCompat layoutOne;

    public final LinearLayoutCompat layoutTwo;

    public final LinearLayoutCompat layoutThree;

    public final LinearLayoutCompat layoutFour;

    public final LinearLayoutCompat layoutFive;

    /**
     * Bound to R.id.badge_image, so the field name does not match the ID. Search the layout for
     * badge_image when changing this view.
     */
    public final ImageView imageView;

    public final AppCompatImageView imageOne;

    public final AppCompatImageView imageTwo;

    public final AppCompatImageView imageThree;

    public final AppCompatButton buttonOne;

    public final AppCompatTextView textOne;

    /**
     * Bound to R.id.action_button. buttonOne, buttonThree and buttonFour use lesson_button_ IDs
     * instead.
     */
    public final AppCompatButton buttonTwo;

    public final AppCompatTextView textTwo;

    public final LinearLayoutCompat layoutSix;

    public final AppCompatButton buttonThree;

    public final AppCompatButton buttonFour;

    public final AppCompatTextView textThree;

    public final AppCompatTextView textFour;

    public final AppCompatTextView textFive;

    public final AppCompatTextView textSix;

    public final AppCompatTextView textSeven;

    public final AppCompatTextView textEight;

    /**
     * Called only from bind, after every lookup has returned a non-null view. That is why no null
     * check is repeated here. The arguments arrive in the same order as the field declarations.
     */
    private LessonDetailBinding(ConstraintLayout rootView, AppCompatTextView titleText,
            AppCompatTextView subtitleText, AppCompatTextView headerText, ImageView iconImage,
            LinearLayoutCompat rowLayout, ImageView leftIcon, ImageView rightIcon,
            AppCompatTextView labelText, AppCompatTextView valueText,
            LinearLayoutCompat detailLayout, AppCompatTextView captionText,
            LinearLayoutCompat layoutOne, LinearLayoutCompat layoutTwo,
            LinearLayoutCompat layoutThree, LinearLayoutCompat layoutFour,
            LinearLayoutCompat layoutFive, ImageView imageView, AppCompatImageView imageOne,
            AppCompatImageView imageTwo, AppCompatImageView imageThree, AppCompatButton buttonOne,
            AppCompatTextView textOne, AppCompatButton buttonTwo, AppCompatTextView textTwo,
            LinearLayoutCompat layoutSix, AppCompatButton buttonThree, AppCompatButton buttonFour,
            AppCompatTextView textThree, AppCompatTextView textFour, AppCompatTextView textFive,
            AppCompatTextView textSix, AppCompatTextView textSeven, AppCompatTextView textEight) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerText = headerText;
        this.iconImage = iconImage;
        this.rowLayout = rowLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.labelText = labelText;
        this.valueText = valueText;
        this.detailLayout = detailLayout;
        this.captionText = captionText;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.imageView = imageView;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.buttonOne = buttonOne;
        this.textOne = textOne;
        this.buttonTwo = buttonTwo;
        this.textTwo = textTwo;
        this.layoutSix = layoutSix;
        this.buttonThree = buttonThree;
        this.buttonFour = buttonFour;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
    }

    /**
     * Returns the same ConstraintLayout instance on every call. Use it to put the whole tree on
     * screen or to hand it to a host.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LessonDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the new root.
        // attachToRoot is always false, though, so the call returns the new root rather than the
        // parent.
        View root = inflater.inflate(R.layout.lesson_detail, parent, false);
        // Attaching is done by hand. With attachToParent true, the parent must be non-null,
        // because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView. A layout missing a required view therefore throws after its
        // root may already have been added to the parent.
        return bind(root);
    }

    @NonNull
    public static LessonDetailBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup being tried at the moment. After a break it names exactly the
        // view that was not found.
        int id;
        // Labeled block that serves as the single exit for every failure. Each null lookup breaks
        // out to the error path below, and success returns from inside the block. Code after the
        // block therefore runs only on failure.
        missingId: {
            // Lookups run in field order, so when several views are missing only the first is
            // reported. For example, if both lesson_title_text and lesson_text_eight were absent,
            // the message would name lesson_title_text alone.
            id = R.id.lesson_title_text;
            // findChildViewById searches the subtrees of rootView's children and returns null when
            // nothing matches. Its result is assigned to the declared type. A view of another
            // class under this ID therefore throws ClassCastException instead of breaking out.
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.lesson_subtitle_text;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.lesson_header_text;
            AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.lesson_row_layout;
            LinearLayoutCompat rowLayout = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout == null) {
                break missingId;
            }

            id = R.id.lesson_left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.lesson_right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.lesson_label_text;
            AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.lesson_value_text;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.lesson_detail_layout;
            LinearLayoutCompat detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }

            id = R.id.lesson_caption_text;
            AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.lesson_layout_one;
            LinearLayoutCompat layoutOne = ViewBindings.findChildViewById(rootView, id);
            if (layoutOne == null) {
                break missingId;
            }

            id = R.id.lesson_layout_two;
            LinearLayoutCompat layoutTwo = ViewBindings.findChildViewById(rootView, id);
            if (layoutTwo == null) {
                break missingId;
            }

            id = R.id.lesson_layout_three;
            LinearLayoutCompat layoutThree = ViewBindings.findChildViewById(rootView, id);
            if (layoutThree == null) {
                break missingId;
            }

            id = R.id.lesson_layout_four;
            LinearLayoutCompat layoutFour = ViewBindings.findChildViewById(rootView, id);
            if (layoutFour == null) {
                break missingId;
            }

            id = R.id.lesson_layout_five;
            LinearLayoutCompat layoutFive = ViewBindings.findChildViewById(rootView, id);
            if (layoutFive == null) {
                break missingId;
            }

            // The only lookup of badge_image in this layout. The view it finds becomes the
            // imageView field.
            id = R.id.badge_image;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.lesson_image_one;
            AppCompatImageView imageOne = ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.lesson_image_two;
            AppCompatImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.lesson_image_three;
            AppCompatImageView imageThree = ViewBindings.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.lesson_button_one;
            AppCompatButton buttonOne = ViewBindings.findChildViewById(rootView, id);
            if (buttonOne == null) {
                break missingId;
            }

            id = R.id.lesson_text_one;
            AppCompatTextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            // The action_button ID fills buttonTwo, sitting between the lesson_text_one and
            // lesson_text_two lookups.
            id = R.id.action_button;
            AppCompatButton buttonTwo = ViewBindings.findChildViewById(rootView, id);
            if (buttonTwo == null) {
                break missingId;
            }

            id = R.id.lesson_text_two;
            AppCompatTextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.lesson_layout_six;
            LinearLayoutCompat layoutSix = ViewBindings.findChildViewById(rootView, id);
            if (layoutSix == null) {
                break missingId;
            }

            id = R.id.lesson_button_three;
            AppCompatButton buttonThree = ViewBindings.findChildViewById(rootView, id);
            if (buttonThree == null) {
                break missingId;
            }

            id = R.id.lesson_button_four;
            AppCompatButton buttonFour = ViewBindings.findChildViewById(rootView, id);
            if (buttonFour == null) {
                break missingId;
            }

            id = R.id.lesson_text_three;
            AppCompatTextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = R.id.lesson_text_four;
            AppCompatTextView textFour = ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = R.id.lesson_text_five;
            AppCompatTextView textFive = ViewBindings.findChildViewById(rootView, id);
            if (textFive == null) {
                break missingId;
            }

            id = R.id.lesson_text_six;
            AppCompatTextView textSix = ViewBindings.findChildViewById(rootView, id);
            if (textSix == null) {
                break missingId;
            }

            id = R.id.lesson_text_seven;
            AppCompatTextView textSeven = ViewBindings.findChildViewById(rootView, id);
            if (textSeven == null) {
                break missingId;
            }

            id = R.id.lesson_text_eight;
            AppCompatTextView textEight = ViewBindings.findChildViewById(rootView, id);
            if (textEight == null) {
                break missingId;
            }

            // Reached only when all thirty-three lookups succeeded. The cast requires the view
            // passed to bind to be a ConstraintLayout.
            return new LessonDetailBinding((ConstraintLayout) rootView, titleText, subtitleText,
                    headerText, iconImage, rowLayout, leftIcon, rightIcon, labelText, valueText,
                    detailLayout, captionText, layoutOne, layoutTwo, layoutThree, layoutFour,
                    layoutFive, imageView, imageOne, imageTwo, imageThree, buttonOne, textOne,
                    buttonTwo, textTwo, layoutSix, buttonThree, buttonFour, textThree, textFour,
                    textFive, textSix, textSeven, textEight);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name so the
        // message identifies the view. It throws Resources.NotFoundException if these resources do
        // not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the absence as a NullPointerException. A layout lacking a required view fails
        // here, at bind time, not later when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
