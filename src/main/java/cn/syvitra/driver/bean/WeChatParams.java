package cn.syvitra.driver.bean;

/**
 * One name=value pair of a WeChat pay request, in the order it is signed.
 */
public class WeChatParams {

    private String name;

    private String value;

    public WeChatParams(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
