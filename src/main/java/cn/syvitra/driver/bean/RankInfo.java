/*
 * Holds one ranking row: num, a driver name, a double costTotal and an int orderCount. Each is
 * settable independently, with no ordering or checks; unset numbers read as zero and the name as
 * null.
 */
package cn.syvitra.driver.bean;

public class RankInfo {
    private int num;
    private String driverName;
    private double costTotal;
    private int orderCount;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public double getCostTotal() {
        return costTotal;
    }

    public void setCostTotal(double costTotal) {
        this.costTotal = costTotal;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
