// Stand-in for BubbleLayout's ArrowDirection (com.daasuu:BubbleLayout, not served): the side the bubble's arrow
// points to.
package com.daasuu.bl;

public enum ArrowDirection {
    BOTTOM
}
