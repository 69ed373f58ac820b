/*
 * Holds a single package-visible int status and has no methods.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

public class StatusBean {
int status;
}
