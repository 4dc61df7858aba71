/*
 * Integer result codes that BaseFragment.handleResult compares against a response's error code.
 */
package com.lanmevel.doctorcerebral.enums;

public interface HttpResponseStatus {

    int ERR_TOKEN_OVERDUE=301;
    int ERR_DEFAULT=0;
    int ERR_RESPONSE=100;
    int ERR_JSON=601;
    int OK=0;
    int NO_LOGIN=1;
    int RE_LOGIN=3;

}
