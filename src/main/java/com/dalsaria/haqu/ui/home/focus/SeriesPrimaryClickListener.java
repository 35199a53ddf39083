/*
 * Forwards clicks on a column's top tile to SeriesAdapter.onItemClick, using the column index
 * fixed when the listener was created on bind.
 */
package com.dalsaria.haqu.ui.home.focus;

import android.view.View;

final class SeriesPrimaryClickListener implements View.OnClickListener {

  private final SeriesAdapter adapter;
  private final int position;

  private SeriesPrimaryClickListener(SeriesAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public static View.OnClickListener create(SeriesAdapter adapter, int position) {
    return new SeriesPrimaryClickListener(adapter, position);
  }

  @Override
  public void onClick(View v) {
    adapter.onItemClick(position, v);
  }
}
