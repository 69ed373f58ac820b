/*
 * Lets an object report, with one boolean, whether it is a club record.
 */
package com.evsavel.starpoker.inter;

public interface IisClubRecord {
    boolean isClubRecord();
}
