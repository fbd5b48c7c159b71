package cn.syvitra.driver.bean;

/**
 * Reply to cancelling a leave request; only the success flag is read.
 */
public class CancelLeave {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
