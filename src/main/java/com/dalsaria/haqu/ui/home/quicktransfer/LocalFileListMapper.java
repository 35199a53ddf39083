/*
 * Adapts the activity's file scan into an RxJava mapping step: loadFiles in
 * QuickTransferLocalFileActivity maps its emitted list through this Function, and the emitted
 * value becomes whatever scanFilesFromList returns.
 */
package com.dalsaria.haqu.ui.home.quicktransfer;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Replaces the observed list with the files scanned by the activity.
 */
final class LocalFileListMapper implements Function {
  private final QuickTransferLocalFileActivity activity;

  private LocalFileListMapper(QuickTransferLocalFileActivity quickTransferLocalFileActivity) {
    this.activity = quickTransferLocalFileActivity;
  }

  @Override
  public Object apply(Object obj) {
    // The cast only satisfies the signature; scanFilesFromList ignores the list and rescans the
    // directory.
    return this.activity.scanFilesFromList((List) obj);
  }

  public static Function of(QuickTransferLocalFileActivity quickTransferLocalFileActivity) {
    return new LocalFileListMapper(quickTransferLocalFileActivity);
  }
}
