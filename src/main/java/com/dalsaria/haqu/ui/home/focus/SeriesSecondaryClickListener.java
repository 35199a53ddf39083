/*
 * Forwards clicks on a column's bottom tile to SeriesAdapter.onItemSecondaryClick, using the
 * column index fixed when the listener was created on bind.
 */
package com.dalsaria.haqu.ui.home.focus;

import android.view.View;

final class SeriesSecondaryClickListener implements View.OnClickListener {

  private final SeriesAdapter adapter;
  private final int position;

  private SeriesSecondaryClickListener(SeriesAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public static View.OnClickListener create(SeriesAdapter adapter, int position) {
    return new SeriesSecondaryClickListener(adapter, position);
  }

  @Override
  public void onClick(View v) {
    adapter.onItemSecondaryClick(position, v);
  }
}
