/*
 * Carries one pushed order's state, id, type, start and end addresses, expected distance and two
 * time values as eight String fields behind plain getters and setters. It implements Java
 * Serializable rather than Parcelable, so instances move through standard object serialization.
 * Every field is copied as-is, and nothing is parsed or checked.
 */
package cn.syvitra.driver.bean;

import java.io.Serializable;

public class PushOrderInfo implements Serializable {
    /**
     * Fixing the version id keeps serialized instances readable after compatible changes, such as
     * adding a field. Without it, the runtime derives an id from the class shape, and a change
     * would make deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The state is a free string rather than an enum, so any value, including null, is accepted
     * and serialized.
     */
    private String pushOrderState;

    private String pushOrderId;
    private String pushOrderType;
    private String pushOrderStartPositionAddress;
    private String pushOrderEndPositionAddress;
    /**
     * The distance and time values are kept as strings, so any number parsing or formatting
     * happens in callers. The field and its accessors are spelled Distace, and callers must use
     * that exact spelling.
     */
    private String pushOrderExpectDistace;
    private String pushOrderExpectTime;
    private String pushOrderPredictTime;

    public String getPushOrderState() {
        return pushOrderState;
    }

    public void setPushOrderState(String pushOrderState) {
        this.pushOrderState = pushOrderState;
    }

    public String getPushOrderPredictTime() {
        return pushOrderPredictTime;
    }

    public void setPushOrderPredictTime(String pushOrderPredictTime) {
        this.pushOrderPredictTime = pushOrderPredictTime;
    }

    public String getPushOrderId() {
        return pushOrderId;
    }

    public void setPushOrderId(String pushOrderId) {
        this.pushOrderId = pushOrderId;
    }

    public String getPushOrderType() {
        return pushOrderType;
    }

    public void setPushOrderType(String pushOrderType) {
        this.pushOrderType = pushOrderType;
    }

    public String getPushOrderStartPositionAddress() {
        return pushOrderStartPositionAddress;
    }

    public void setPushOrderStartPositionAddress(String pushOrderStartPositionAddress) {
        this.pushOrderStartPositionAddress = pushOrderStartPositionAddress;
    }

    public String getPushOrderEndPositionAddress() {
        return pushOrderEndPositionAddress;
    }

    public void setPushOrderEndPositionAddress(String pushOrderEndPositionAddress) {
        this.pushOrderEndPositionAddress = pushOrderEndPositionAddress;
    }

    public String getPushOrderExpectDistace() {
        return pushOrderExpectDistace;
    }

    public void setPushOrderExpectDistace(String pushOrderExpectDistace) {
        this.pushOrderExpectDistace = pushOrderExpectDistace;
    }

    public String getPushOrderExpectTime() {
        return pushOrderExpectTime;
    }

    public void setPushOrderExpectTime(String pushOrderExpectTime) {
        this.pushOrderExpectTime = pushOrderExpectTime;
    }
}
