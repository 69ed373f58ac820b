package com.zennebex.net;

/**
 * Server addresses of the game protocol and the file services. Env fills the login server, the
 * head picture and nickname addresses from the environment's settings; the file server comes
 * from the head picture reply.
 */
public class Config {

    /** {host, port} of the login server. */
    public static Object[] Login_LoginServer;

    public static String HeadPicDownloadURL;

    public static String Nick_Name_Query_Server;

    public static String FileServerAddress;

    public static int FileServerPort;
}
