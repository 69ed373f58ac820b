/*
 * Groups shared helper types; NetworkErrorInfo carries the kind of network failure together with a
 * server type and an offline check count.
 */
package com.evsavel.starpoker.data;

public class CommonClasses
{
    public static class NetworkErrorInfo
    {
        public enum ErrorType
        {
            NetworkNotAvailable,//网络不可用
            ConnectServerFail,//连接尝试超时或者服务器拒绝连接
            SendPackageFail,//发送数据包异常
            ReadPackageFail,//读取数据包异常
            ReadSocketDisconnected,//读取数据包时，对方掉线
        }

        public ErrorType errorType;

        public int serverType;
        public int offlineCheckCount;

        public NetworkErrorInfo(ErrorType errorType, int serverType, int offlineCheckCount)
        {
            this.errorType = errorType;
            this.serverType = serverType;
            this.offlineCheckCount = offlineCheckCount;
        }

        /**
         * These are shared single instances with zero server type and count; their public fields
         * are not final, so a write through either one is seen by every holder.
         */
        public final static NetworkErrorInfo NetworkNotAvailableMessage = new NetworkErrorInfo(ErrorType.NetworkNotAvailable, 0, 0);
        public final static NetworkErrorInfo ConnectServerFailMessage = new NetworkErrorInfo(ErrorType.ConnectServerFail, 0, 0);
    }
}
