/*
 * Binds the song_list layout. inflate creates the tree, and bind collects eleven required children
 * with the ConstraintLayout root: five buttons, three image views, a ListView, a ProgressBar and
 * an edit text. All eleven fields are non-null once bind returns. The first ID that cannot be
 * found makes bind throw a NullPointerException with that resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import pl.weldevo.jalvomex.library.R;

/**
 * References into one inflated song_list tree. The constructor is private, so instances come only
 * from bind.
 */
public final class SongListBinding {
    private final ConstraintLayout rootView;

    public final AppCompatButton firstButton;

    public final AppCompatButton secondButton;

    public final ImageView iconImage;

    public final ImageView badgeImage;

    /**
     * Bound to R.id.action_button rather than a song_list_ ID. LessonDetailBinding also binds that
     * ID name, inside its own layout.
     */
    public final AppCompatButton thirdButton;

    public final ImageView logoImage;

    public final ListView songList;

    public final AppCompatButton fourthButton;

    public final ProgressBar loadingBar;

    public final AppCompatEditText searchInput;

    public final AppCompatButton fifthButton;

    /**
     * Called only from bind after every lookup succeeded. The parameters follow field order.
     */
    private SongListBinding(ConstraintLayout rootView, AppCompatButton firstButton,
            AppCompatButton secondButton, ImageView iconImage, ImageView badgeImage,
            AppCompatButton thirdButton, ImageView logoImage, ListView songList,
            AppCompatButton fourthButton, ProgressBar loadingBar, AppCompatEditText searchInput,
            AppCompatButton fifthButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.thirdButton = thirdButton;
        this.logoImage = logoImage;
        this.songList = songList;
        this.fourthButton = fourthButton;
        this.loadingBar = loadingBar;
        this.searchInput = searchInput;
        this.fifthButton = fifthButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SongListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the new root is returned. A true attachToParent then adds it
        // by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.song_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SongListBinding bind(@NonNull View rootView) {
        // Tracks the ID of the lookup in progress so a failure can report it.
        int id;
        // Any null lookup breaks past the return to the error path.
        missingId: {
            id = R.id.song_list_first_button;
            AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.song_list_second_button;
            AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // icon_image and badge_image are unprefixed IDs shared by name with
            // LessonDetailBinding. Each binding searches only beneath its own root.
            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.badge_image;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.action_button;
            AppCompatButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = R.id.song_list_logo_image;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            // This ID has the same name as the layout, song_list. R.id and R.layout are separate
            // resource types, so the two constants resolve independently.
            id = R.id.song_list;
            ListView songList = ViewBindings.findChildViewById(rootView, id);
            if (songList == null) {
                break missingId;
            }

            id = R.id.song_list_fourth_button;
            AppCompatButton fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = R.id.song_list_loading_bar;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.id.song_list_search_input;
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.song_list_fifth_button;
            AppCompatButton fifthButton = ViewBindings.findChildViewById(rootView, id);
            if (fifthButton == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded. The cast requires the root to be a
            // ConstraintLayout.
            return new SongListBinding((ConstraintLayout) rootView, firstButton, secondButton,
                    iconImage, badgeImage, thirdButton, logoImage, songList, fourthButton, loadingBar,
                    searchInput, fifthButton);
        }
        // Turns the missing ID into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
