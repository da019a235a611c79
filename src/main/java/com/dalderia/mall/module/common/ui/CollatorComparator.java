package com.dalderia.mall.module.common.ui;

import com.dalderia.mall.model.RegionItemModel;

import java.text.Collator;
import java.util.Comparator;

/**
 * Sorts regions by name in the order of the current locale's collator.
 */
public class CollatorComparator implements Comparator<RegionItemModel> {

    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(RegionItemModel lhs, RegionItemModel rhs) {
        return collator.compare(lhs.toString(), rhs.toString());
    }
}
