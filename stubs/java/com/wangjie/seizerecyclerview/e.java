/*
 * Stand-in for the SeizeRecyclerView library (sectioned RecyclerView adapters), which no registry
 * serves. Written from this project's callers, with the short class names they use.
 */
package com.wangjie.seizerecyclerview;

/**
 * One section of a sectioned adapter, as the parent adapter hands it out.
 */
public interface e<VH> {
}
