/*
 * Attaches seven view fields of a PlaylistFragment to views under a source view: the list, its
 * titles, the search box, the song book title, the no-ads button and the sort spinner. unbind
 * nulls the same seven fields. Each field is assigned through a_2.d with the source view, the
 * layout id, a description string and the expected view class.
 */
package pl.weldevo.jalvomex.playlist;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.weldevo.piano.R;

import n1.a_2;

public final class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment fragment;

  public PlaylistFragment_ViewBinding(PlaylistFragment fragment, View source) {
    this.fragment = fragment;

    // The last argument fixes the class the result is typed as, so a mismatched layout id surfaces
    // at bind time instead of at first use.
    fragment.playlistListView = a_2.d(source, R.id.playlistListView, "field 'playlistListView'", ListView.class);
    fragment.playlistTitleTextView = a_2.d(source, R.id.playlistTitleTextView, "field 'playlistTitleTextView'", TextView.class);
    fragment.cloudListTitleTextView = a_2.d(source, R.id.cloudListTitleTextView, "field 'cloudListTitleTextView'", TextView.class);
    fragment.searchEditText = a_2.d(source, R.id.searchEditText, "field 'searchEditText'", AppCompatEditText.class);
    fragment.songBookTitle = a_2.d(source, R.id.songBookTitle, "field 'songBookTitle'", TextView.class);
    fragment.noAdsButton = a_2.d(source, R.id.noAdsButton, "field 'noAdsButton'", TextView.class);
    fragment.sortInfoSpinner = a_2.d(source, R.id.sortInfoSpinner, "field 'sortInfoSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    PlaylistFragment fragment = this.fragment;
    // The fragment reference is nulled on the first unbind, so a second call throws instead of
    // clearing the fields again.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.playlistListView = null;
    fragment.playlistTitleTextView = null;
    fragment.cloudListTitleTextView = null;
    fragment.searchEditText = null;
    fragment.songBookTitle = null;
    fragment.noAdsButton = null;
    fragment.sortInfoSpinner = null;
  }
}
