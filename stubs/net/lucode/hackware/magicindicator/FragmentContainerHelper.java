// Stand-in for the MagicIndicator library (not served): moves attached indicators to a selected page when no pager drives them.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> mIndicators = new ArrayList<>();

    public FragmentContainerHelper() {
    }

    public void attachMagicIndicator(MagicIndicator indicator) {
        mIndicators.add(indicator);
    }

    /** Selects the page at once (no scroll animation) on every attached indicator. */
    public void handlePageSelected(int index) {
        for (MagicIndicator indicator : mIndicators) {
            indicator.onPageSelected(index);
            indicator.onPageScrolled(index, 0f, 0);
        }
    }

    /**
     * The tab box at index; past either end a box of the same width is imagined next to the end
     * tab, so a bar can move beyond the last tab.
     */
    public static PositionData getImitativePositionData(List<PositionData> list, int index) {
        if (index >= 0 && index < list.size()) return list.get(index);
        PositionData ref = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int steps = index < 0 ? index : index - list.size() + 1;
        PositionData p = new PositionData();
        p.mLeft = ref.mLeft + steps * ref.width();
        p.mRight = ref.mRight + steps * ref.width();
        p.mTop = ref.mTop;
        p.mBottom = ref.mBottom;
        return p;
    }
}
