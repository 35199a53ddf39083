package com.dalsaria.gonzalez;

/**
 * A view whose size is given in 1920x1080 design pixels and scaled to the screen.
 */
public interface GonStylable {

	void setGonWidth(int width);

	void setGonHeight(int height);

	void setGonSize(int width, int height);
}
