/*
 * Gives typed access to one downloaded-file row: a CardView root containing a delete ImageView, a
 * file icon ImageView and three MaterialTextView fields for date, name and size. inflate turns the
 * layout resource into a view tree and passes it to bind. bind resolves all five children by id
 * and constructs the binding only after every lookup succeeds. Because the constructor is private
 * and is called only from bind, each public field refers to a child found under the returned root.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.tordevel.imtgo.R;

public final class DownloadItemBinding implements ViewBinding {
  /**
   * bind casts the root to CardView, so the layout's top element must be a CardView or a subclass.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivDeleteFileDownloadItem;

  @NonNull
  public final ImageView ivFileIconDownloadItem;

  @NonNull
  public final MaterialTextView tvFileDateDownloadItem;

  @NonNull
  public final MaterialTextView tvFileNameDownloadItem;

  @NonNull
  public final MaterialTextView tvFileSizeDownloadItem;

  private DownloadItemBinding(@NonNull CardView rootView,
      @NonNull ImageView ivDeleteFileDownloadItem, @NonNull ImageView ivFileIconDownloadItem,
      @NonNull MaterialTextView tvFileDateDownloadItem,
      @NonNull MaterialTextView tvFileNameDownloadItem,
      @NonNull MaterialTextView tvFileSizeDownloadItem) {
    this.rootView = rootView;
    this.ivDeleteFileDownloadItem = ivDeleteFileDownloadItem;
    this.ivFileIconDownloadItem = ivFileIconDownloadItem;
    this.tvFileDateDownloadItem = tvFileDateDownloadItem;
    this.tvFileNameDownloadItem = tvFileNameDownloadItem;
    this.tvFileSizeDownloadItem = tvFileSizeDownloadItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container: null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as the inflated root. With true,
    // LayoutInflater would return parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.download_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups follow the field order. For example, if both the date and size views are absent, the
    // error names tv_file_date_download_item because that lookup breaks first.
    missingId: {
      id = R.id.iv_delete_file_download_item;
      ImageView ivDeleteFileDownloadItem = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteFileDownloadItem == null) {
        break missingId;
      }

      id = R.id.iv_file_icon_download_item;
      ImageView ivFileIconDownloadItem = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIconDownloadItem == null) {
        break missingId;
      }

      id = R.id.tv_file_date_download_item;
      MaterialTextView tvFileDateDownloadItem = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDateDownloadItem == null) {
        break missingId;
      }

      id = R.id.tv_file_name_download_item;
      MaterialTextView tvFileNameDownloadItem = ViewBindings.findChildViewById(rootView, id);
      if (tvFileNameDownloadItem == null) {
        break missingId;
      }

      id = R.id.tv_file_size_download_item;
      MaterialTextView tvFileSizeDownloadItem = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSizeDownloadItem == null) {
        break missingId;
      }

      return new DownloadItemBinding((CardView) rootView, ivDeleteFileDownloadItem,
          ivFileIconDownloadItem, tvFileDateDownloadItem, tvFileNameDownloadItem,
          tvFileSizeDownloadItem);
    }
    // A NullPointerException is thrown even though no null was dereferenced, and callers that
    // catch it get the missing id's name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
