/*
 * Integer result codes for HTTP tasks; success is -1, apart from the non-negative failure codes.
 */
package com.zennebex.network;

public interface HttpTaskErrorCode {
    int ERROR_UNKONW    = 0;
    int ERROR_URL       = 1;
    int ERROR_CONVERT_DATA  = 2;
    int ERROR_NET_FAILED    = 3;
    int ERROR_PARSE_DATA    = 4;
    int ERROR_FILE_FAILED   = 5;
    int ERROR_SUCEESS       = -1;
}
