package cn.syvitra.driver.bean;

import java.util.List;

/**
 * Reply of the leave record query: one page of CheckLeaveRecord rows in "result".
 */
public class CheckLeaveRecordList {

    private List<CheckLeaveRecord> result;

    public List<CheckLeaveRecord> getResult() {
        return result;
    }
}
