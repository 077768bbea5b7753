// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator, not served): the mark under the
// titles. The navigator gives it the titles' bounds and the pager's position (page + offset towards the next page).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * The library passes List<PositionData>, not Rect.
     */
    void onPositionDataProvide(List<Rect> titleBounds);
}
