package cn.syvitra.driver.bean;

/**
 * Reply envelope of every server call: {"success":..., "result":..., "exceptionMessage":...,
 * "exceptionCode":...}. result is only meaningful when success is true; exceptionMessage
 * usually holds an error code such as "err01021" (see CodeUtils).
 */
public class QueryResult<T> {

    private boolean success;

    private T result;

    private String exceptionMessage;

    private String exceptionCode;

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }
}
