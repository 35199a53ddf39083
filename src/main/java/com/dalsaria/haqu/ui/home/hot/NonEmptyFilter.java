package com.dalsaria.haqu.ui.home.hot;

/**
 * A Long always prints as at least one character ("0" for zero, "null" for null), so this test
 * passes every value.
 */
final class NonEmptyFilter implements b.a.d.g {
  private static final NonEmptyFilter instance = new NonEmptyFilter();

  public static b.a.d.g getInstance() {
    return instance;
  }

  private NonEmptyFilter() {}

  @Override public boolean test(Object value) {
    return String.valueOf((Long) value).length() != 0;
  }
}
