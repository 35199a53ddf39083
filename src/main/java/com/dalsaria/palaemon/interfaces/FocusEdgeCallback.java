package com.dalsaria.palaemon.interfaces;

/**
 * The four directional moves of a focus handler. Each returns true when it moved focus itself.
 */
public interface FocusEdgeCallback {

    boolean moveLeft();

    boolean moveUp();

    boolean moveRight();

    boolean moveDown();
}
