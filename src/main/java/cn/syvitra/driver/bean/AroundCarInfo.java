package cn.syvitra.driver.bean;

/**
 * One nearby driver in the reply of the near-driver query.
 */
public class AroundCarInfo {

    /** 司机id */
    private String driverId;

    public String getDriverId() {
        return driverId;
    }
}
