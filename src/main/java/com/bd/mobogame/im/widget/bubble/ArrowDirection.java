package com.bd.mobogame.im.widget.bubble;

/**
 * The side of a {@link BubbleLayout} its arrow points out of.
 */
public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
