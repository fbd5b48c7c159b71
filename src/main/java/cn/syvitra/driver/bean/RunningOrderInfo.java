/*
 * Holds one response about orders in progress: a map of popup data, a driver snapshot of type
 * DriverMessageNow, and two lists whose types T and R the caller picks. Every field starts null
 * and is filled only through the setters or the two-argument constructor; no value is validated,
 * and each setter stores the reference it is given.
 */
package cn.syvitra.driver.bean;

import java.util.Map;

/**
 * 进行中的的订单信息
 */

public class RunningOrderInfo<T, R> {
    /**
     * Keys and values are whatever the caller puts in; the setter keeps the same Map reference, so
     * later changes made to that map show through the getter.
     */
    private Map<String, Object> bouncedMessage; //弹出信息类
    private DriverMessageNow driverBusinessvolume;
    private T serviceOrderList;
    private R waitServiceOrderList;

    public Map<String, Object> getBouncedMessage() {
        return bouncedMessage;
    }

    public void setBouncedMessage(Map<String, Object> bouncedMessage) {
        this.bouncedMessage = bouncedMessage;
    }
    public DriverMessageNow getDriverBusinessvolume() {
        return driverBusinessvolume;
    }

    public void setDriverBusinessvolume(DriverMessageNow driverBusinessvolume) {
        this.driverBusinessvolume = driverBusinessvolume;
    }

    public RunningOrderInfo() {}

    /**
     * Sets only the two order lists; bouncedMessage and driverBusinessvolume stay null until their
     * setters run.
     */
    public RunningOrderInfo(T serviceOrderList, R waitServiceOrderList) {
        this.serviceOrderList = serviceOrderList;
        this.waitServiceOrderList = waitServiceOrderList;
    }

    /**
     * This getter and its setter read and write the serviceOrderList field under the property name
     * runningOrderList.
     */
    public T getRunningOrderList() {
        return serviceOrderList;
    }

    public void setRunningOrderList(T serviceOrderList) {
        this.serviceOrderList = serviceOrderList;
    }

    public R getWaitServiceOrderList() {
        return waitServiceOrderList;
    }

    public void setWaitServiceOrderList(R waitServiceOrderList) {
        this.waitServiceOrderList = waitServiceOrderList;
    }

    /**
     * Being a non-static inner class, each instance needs an enclosing RunningOrderInfo, for
     * example info.new DriverMessageNow(); orderCount and the two times read as 0 until set.
     */
    public class DriverMessageNow{

        private String turnover;
        private String driverState;
        private long totalOnlineTime;
        private int orderCount;
        private long rushHourOnlineTime;
        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public String getTurnover() {
            return turnover;
        }

        public void setTurnover(String turnover) {
            this.turnover = turnover;
        }

        public String getDriverState() {
            return driverState;
        }

        public void setDriverState(String driverState) {
            this.driverState = driverState;
        }

        public long getTotalOnlineTime() {
            return totalOnlineTime;
        }

        public void setTotalOnlineTime(long totalOnlineTime) {
            this.totalOnlineTime = totalOnlineTime;
        }

        public long getRushHourOnlineTime() {
            return rushHourOnlineTime;
        }

        public void setRushHourOnlineTime(long rushHourOnlineTime) {
            this.rushHourOnlineTime = rushHourOnlineTime;
        }
    }
}
