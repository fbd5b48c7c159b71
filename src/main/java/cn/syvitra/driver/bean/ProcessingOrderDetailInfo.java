/*
 * Wraps a list of OrderInfo in result. The list starts empty; getResult returns that same list,
 * and setResult may replace it, even with null.
 */
package cn.syvitra.driver.bean;

import java.util.ArrayList;
import java.util.List;

public class ProcessingOrderDetailInfo {

    private List<OrderInfo> result = new ArrayList<>();

    public List<OrderInfo> getResult() {
        return result;
    }

    public void setResult(List<OrderInfo> result) {
        this.result = result;
    }

}
