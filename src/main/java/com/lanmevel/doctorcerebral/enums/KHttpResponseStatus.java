/*
 * A second set of integer result codes, in which ERR_DEFAULT is nonzero rather than equal to OK.
 */
package com.lanmevel.doctorcerebral.enums;

public interface KHttpResponseStatus {

    int ERR_TOKEN_OVERDUE=301;
    int ERR_RESPONSE=100;
    int ERR_JSON=601;
    int OK=0;
    int ERR_DEFAULT=2001;

}
