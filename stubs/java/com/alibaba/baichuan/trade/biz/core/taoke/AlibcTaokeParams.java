// Stand-in for the Baichuan trade SDK's AlibcTaokeParams: the affiliate ids a page would be opened with.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    private String pid;
    private String unionId;
    private String subPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
