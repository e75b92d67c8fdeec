// Stand-in for the Baichuan trade SDK's AlibcShopPage: a seller's shop page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage {
    private final String sellerId;

    public AlibcShopPage(String sellerId) {
        this.sellerId = sellerId;
    }
}
