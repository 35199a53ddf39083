/*
 * Stand-in for the SeizeRecyclerView library (sectioned RecyclerView adapters), which no registry
 * serves. Written from this project's callers, with the short class names they use.
 */
package com.wangjie.seizerecyclerview;

/**
 * Where a bound row sits: its adapter position and its position inside its section.
 */
public class f {
    public final int position;
    public final int subPosition;

    public f(int position, int subPosition) {
        this.position = position;
        this.subPosition = subPosition;
    }
}
