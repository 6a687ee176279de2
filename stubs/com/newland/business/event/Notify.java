/*
 * Stand-in for the maker's event interface (com.newland.business.event.Notify): tells the system a
 * request came from that an operator's verify code changed or timed out.
 */
package com.newland.business.event;

public interface Notify {
    void doChangeAction(String verifyCode);

    void doTimeOutAction(String verifyCode);
}
