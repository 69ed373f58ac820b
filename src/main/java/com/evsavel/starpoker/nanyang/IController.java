/*
 * Declares a single creation hook for controllers to implement.
 */
package com.evsavel.starpoker.nanyang;

public interface IController {

    void onCreate();

}
