/*
 * Groups the enums the HTTP layer shares: the kinds of failure, the states a connection can be in,
 * and the request methods.
 */
package com.zennebex.network;

public class HttpNet {
    /**
     * HttpRequestTask maps MALFORMEDURL and UNKNOWN to their own error codes and puts every other
     * value under ERROR_NET_FAILED.
     */
    public enum NetError
    {
        /**
         * 网址有问题
         */
        ERROR_MALFORMEDURL,
        /**
         * 连接服务器超时
         */
        ERROR_CONNECT_TIMEOUT,

        /**
         * io错误
         */
        ERROR_IO,

        /**
         * 上传错误
         */
        ERROR_UPLOAD,

        /**
         * 下载错误
         */
        ERROR_DOWNLOAD,

        /**
         * 未知错误
         */
        ERROR_UNKNOWN
    }


    public enum NetState
    {

        STATE_CONNECTING,	//正在连接
        STATE_CONNECTED,	//已连接
        STATE_DISCONNECT,	//连接断开
        STATE_UNKNOWN		//未知状态
    }


    public enum HttpMethod
    {
        METHOD_GET,
        METHOD_POST
    }
}
