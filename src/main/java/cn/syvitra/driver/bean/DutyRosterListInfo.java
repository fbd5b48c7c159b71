package cn.syvitra.driver.bean;

import java.util.List;

/**
 * Reply of the duty roster query: the roster days in "result", in server order.
 */
public class DutyRosterListInfo {

    private List<DutyRosterInfo> result;

    public List<DutyRosterInfo> getResult() {
        return result;
    }
}
