// Stand-in for the MagicIndicator library (not served): what a MagicIndicator shows; it gets the pager's events.
package net.lucode.hackware.magicindicator;

public interface INavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
