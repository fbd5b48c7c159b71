package cn.syvitra.driver.bean;

/**
 * One day of the duty roster. scheduleMonth is 1..12. scheduleState "DSS0001" marks a rest day.
 */
public class DutyRosterInfo {

    /** 排班年 */
    private int scheduleYear;

    /** 排班月 */
    private int scheduleMonth;

    /** 排班日 */
    private int scheduleDay;

    /** 班次名称 */
    private String shiftName;

    /** 排班状态 */
    private String scheduleState;

    public int getScheduleYear() {
        return scheduleYear;
    }

    public int getScheduleMonth() {
        return scheduleMonth;
    }

    public int getScheduleDay() {
        return scheduleDay;
    }

    public String getShiftName() {
        return shiftName;
    }

    public String getScheduleState() {
        return scheduleState;
    }
}
