// Stand-in for the Baichuan trade SDK's AlibcTradeResult: the outcome of a finished trade (the stand-in never has one).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    private AlibcTradeResult() {
    }
}
