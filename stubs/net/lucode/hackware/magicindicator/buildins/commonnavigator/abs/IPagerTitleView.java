// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator, not served): a tab title,
// told by the navigator when its page is selected or deselected and how far its page has come in (onEnter, 1 = fully
// shown) or gone out (onLeave, 1 = fully gone) while the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
