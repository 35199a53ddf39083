/*
 * Stand-in for the SeizeRecyclerView library (sectioned RecyclerView adapters), which no registry
 * serves. Written from this project's callers, with the short class names they use.
 */
package com.wangjie.seizerecyclerview;

/**
 * What a row is bound with; the holders read nothing from it.
 */
public class f {
}
