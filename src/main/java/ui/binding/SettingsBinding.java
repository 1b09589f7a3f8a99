/*
 * Binds the settings layout. inflate builds it from R.layout.settings and hands the root to bind.
 * bind resolves twenty-three required children (sixteen image views, four text views, two fragment
 * containers and one switch) and keeps them with the ConstraintLayout root. All fields are final
 * and set once, so a binding describes exactly one view tree; inflating again yields a new tree
 * and a new binding. A missing ID stops bind with a NullPointerException naming that resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import pl.weldevo.jalvomex.library.R;

/**
 * Holds references into one inflated settings tree. The constructor is private, so instances come
 * only from bind.
 */
public final class SettingsBinding {
    /**
     * Root of the bound tree, returned by getRoot. bind casts to this type, so the layout's top
     * element must be a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ImageView logoImage;

    public final AppCompatImageView backImage;

    public final AppCompatImageView forwardImage;

    public final AppCompatImageView shareImage;

    public final ImageView coverImage;

    public final ImageView avatarImage;

    public final AppCompatImageView closeImage;

    /**
     * A FragmentContainerView slot. This binding holds only the container view and sets up no
     * fragment in it.
     */
    public final FragmentContainerView settingsFragment;

    /**
     * Typed as SwitchCompat. The view under settings_sound_switch must be that class or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    public final SwitchCompat soundSwitch;

    public final AppCompatImageView thumbImage;

    public final ImageView iconImage;

    /**
     * Second fragment container, under its own ID settings_content_fragment. Both containers must
     * exist for bind to succeed.
     */
    public final FragmentContainerView contentFragment;

    public final ImageView pianoImage;

    public final ImageView keyImage;

    public final AppCompatImageView hintImage;

    public final ImageView badgeImage;

    public final AppCompatTextView titleText;

    public final ImageView leftImage;

    public final ImageView rightImage;

    public final ImageView menuImage;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView valueText;

    public final AppCompatTextView footerText;

    /**
     * Called only from bind, once all twenty-three views are found. The parameter order matches
     * the field order.
     */
    private SettingsBinding(ConstraintLayout rootView, ImageView logoImage,
            AppCompatImageView backImage, AppCompatImageView forwardImage,
            AppCompatImageView shareImage, ImageView coverImage, ImageView avatarImage,
            AppCompatImageView closeImage, FragmentContainerView settingsFragment,
            SwitchCompat soundSwitch, AppCompatImageView thumbImage, ImageView iconImage,
            FragmentContainerView contentFragment, ImageView pianoImage, ImageView keyImage,
            AppCompatImageView hintImage, ImageView badgeImage, AppCompatTextView titleText,
            ImageView leftImage, ImageView rightImage, ImageView menuImage,
            AppCompatTextView subtitleText, AppCompatTextView valueText,
            AppCompatTextView footerText) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.backImage = backImage;
        this.forwardImage = forwardImage;
        this.shareImage = shareImage;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.closeImage = closeImage;
        this.settingsFragment = settingsFragment;
        this.soundSwitch = soundSwitch;
        this.thumbImage = thumbImage;
        this.iconImage = iconImage;
        this.contentFragment = contentFragment;
        this.pianoImage = pianoImage;
        this.keyImage = keyImage;
        this.hintImage = hintImage;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.menuImage = menuImage;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater sees the parent only to build layout params. attachToRoot false makes it
        // return the settings root, not the parent.
        View root = inflater.inflate(R.layout.settings, parent, false);
        // With attachToParent true the parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflated tree goes through the same checks as a direct bind call.
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Always holds the ID of the current lookup, so the error path can name the view that was
        // missing.
        int id;
        // Every null result breaks to the error path after this block. Success returns from inside
        // it.
        missingId: {
            // Lookups follow field order. If settings_logo_image and settings_footer_text were
            // both absent, the message would name only settings_logo_image, since the first null
            // breaks out.
            id = R.id.settings_logo_image;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.settings_back_image;
            AppCompatImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.settings_forward_image;
            AppCompatImageView forwardImage = ViewBindings.findChildViewById(rootView, id);
            if (forwardImage == null) {
                break missingId;
            }

            id = R.id.settings_share_image;
            AppCompatImageView shareImage = ViewBindings.findChildViewById(rootView, id);
            if (shareImage == null) {
                break missingId;
            }

            id = R.id.settings_cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.settings_avatar_image;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.settings_close_image;
            AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.settings_fragment;
            // The generic result is assigned to FragmentContainerView. A view of another class
            // under settings_fragment throws ClassCastException rather than returning null.
            FragmentContainerView settingsFragment = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragment == null) {
                break missingId;
            }

            id = R.id.settings_sound_switch;
            // A null here only means no view carries settings_sound_switch; a view of the wrong
            // class fails earlier, at this assignment.
            SwitchCompat soundSwitch = ViewBindings.findChildViewById(rootView, id);
            if (soundSwitch == null) {
                break missingId;
            }

            id = R.id.settings_thumb_image;
            AppCompatImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = R.id.settings_icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.settings_content_fragment;
            FragmentContainerView contentFragment = ViewBindings.findChildViewById(rootView, id);
            if (contentFragment == null) {
                break missingId;
            }

            id = R.id.settings_piano_image;
            ImageView pianoImage = ViewBindings.findChildViewById(rootView, id);
            if (pianoImage == null) {
                break missingId;
            }

            id = R.id.settings_key_image;
            ImageView keyImage = ViewBindings.findChildViewById(rootView, id);
            if (keyImage == null) {
                break missingId;
            }

            id = R.id.settings_hint_image;
            AppCompatImageView hintImage = ViewBindings.findChildViewById(rootView, id);
            if (hintImage == null) {
                break missingId;
            }

            id = R.id.settings_badge_image;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.settings_title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.settings_left_image;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = R.id.settings_right_image;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.settings_menu_image;
            ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
            if (menuImage == null) {
                break missingId;
            }

            id = R.id.settings_subtitle_text;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.settings_value_text;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.settings_footer_text;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only when all twenty-three lookups returned views. The root cast happens
            // here, after the children are found.
            return new SettingsBinding((ConstraintLayout) rootView, logoImage, backImage,
                    forwardImage, shareImage, coverImage, avatarImage, closeImage, settingsFragment,
                    soundSwitch, thumbImage, iconImage, contentFragment, pianoImage, keyImage,
                    hintImage, badgeImage, titleText, leftImage, rightImage, menuImage, subtitleText,
                    valueText, footerText);
        }
        // Resolves the failing numeric ID to its full resource name. It throws
        // Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // Required views are enforced by throwing. No binding is ever returned with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
