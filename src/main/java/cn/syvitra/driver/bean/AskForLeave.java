package cn.syvitra.driver.bean;

/**
 * Reply to a leave request: successMessage is shown on success, exceptionMessage otherwise.
 */
public class AskForLeave {

    private boolean success;

    private String successMessage;

    private String exceptionMessage;

    public boolean isSuccess() {
        return success;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }
}
