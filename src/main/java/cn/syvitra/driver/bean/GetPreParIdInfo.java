package cn.syvitra.driver.bean;

/**
 * Prepaid order from the server: payInfo is the signed Alipay order string; the other fields are
 * the WeChat pay request values (partner id, prepay id, package, nonce, timestamp).
 */
public class GetPreParIdInfo {

    /** 支付宝订单信息 */
    private String payInfo;

    private String partnerId;

    private String prepayId;

    private String packAge;

    private String nonceStr;

    private String timeStamp;

    public String getPayInfo() {
        return payInfo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackAge() {
        return packAge;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
