package cn.syvitra.driver.bean;

import java.util.List;

/**
 * Reply of the ranking query: the ranking rows in "result", the driver's own row last.
 */
public class RankListInfo {

    private List<RankInfo> result;

    public List<RankInfo> getResult() {
        return result;
    }
}
