/*
 * Picks between HttpRequest.get and HttpRequest.post from a method string and passes the url,
 * optional params and callback straight through. One overload adds a client type and takes a
 * CheckUpdateCallback; the other takes a CheckUpdateCallback2. Both methods return nothing, so any
 * result must come back through the callback.
 */
package cn.syvitra.driver.checkupdate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.syvitra.driver.checkupdate.callback.CheckUpdateCallback;
import cn.syvitra.driver.checkupdate.callback.CheckUpdateCallback2;
import cn.syvitra.driver.checkupdate.http.HttpRequest;

import java.util.Map;

/**
 * 按GET或POST方式向服务器请求版本更新信息
 */
public class UpdateChecker {
    public static final String GET = "GET";
    public static final String POST = "POST";

    /**
     * Private so the class is used only through its static methods.
     */
    private UpdateChecker() {
    }

    /**
     * get/post请求方式, 非"GET"时一律按POST请求
     * @param requestMethod 传入"post"或"get"获得请求方式
     * @param type 客户端类型，传给HttpRequest
     * @param url 服务器url连接
     * @param params 请求数据时需要传递的数据集合，可以为null
     * @param callback 服务器请求回调
     */
    public static void checkUpdate(@NonNull String requestMethod, @NonNull int type,
                                   @NonNull String url, @Nullable Map<String, String> params,
                                   @NonNull CheckUpdateCallback callback){
        // Upper-casing makes the match case-insensitive: "get" or "Get" goes to GET, while "post",
        // "PUT" or "" all fall to POST; a null requestMethod throws NullPointerException at
        // toUpperCase.
        if(TextUtils.equals(requestMethod.toUpperCase(), GET)){
            HttpRequest.get(type, url, params, callback);
        }else{
            HttpRequest.post(type, url, params, callback);
        }
    }

    /**
     * get/post请求方式, 不带客户端类型
     */
    public static void checkUpdate(@NonNull String requestMethod,
                                   @NonNull String url, @Nullable Map<String, String> params,
                                   @NonNull CheckUpdateCallback2 callback){
        // Same choice as in the overload above, without the client type.
        if(TextUtils.equals(requestMethod.toUpperCase(), GET)){
            HttpRequest.get(url, params, callback);
        }else{
            HttpRequest.post(url, params, callback);
        }
    }

}
