/*
 * Binds the toolbar layout's views to typed fields. inflate builds the view tree from the layout
 * resource and hands its root to bind, which looks up the left image, right image and title views
 * by id and wraps them with the root. bind either returns a full binding or throws; it never
 * returns one with a view missing.
 */
package cn.tordavo.easytoolbar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.tordavo.easytoolbar.R;

/**
 * Use this class to access view elements defined in your XML
 * layout file more easily and safely.
 */
public final class LayoutEasyToolbarBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView leftImageView;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final TextView titleTextView;

  private LayoutEasyToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView leftImageView, @NonNull ImageView rightImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.leftImageView = leftImageView;
    this.rightImageView = rightImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEasyToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root stands alone without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEasyToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself; with true it would return the
    // parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.layout_easy_toolbar, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws, so a parent is required in
      // that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEasyToolbarBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.leftImageView;
      ImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftImageView == null) {
        break missingId;
      }

      id = R.id.rightImageView;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new LayoutEasyToolbarBinding((RelativeLayout) rootView, leftImageView, rightImageView,
          titleTextView);
    }
    // Reached only through break, so id holds the first id not found. For example, if
    // leftImageView is found but rightImageView is not, the message names R.id.rightImageView's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
