// Stand-in for the channel SDK (com.weldatra.open), the client of the platform's sign-in, payment and role service.
package com.weldatra.open;

public class GPUserResult {
    int errCode;
    int ageStatus;
    String birthday = "";
    String accountNo;
    String token;
    String extraParam;

    public int getmErrCode() {
        return errCode;
    }

    public int getAgeStatus() {
        return ageStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getToken() {
        return token;
    }

    public String getExtra_param() {
        return extraParam;
    }
}
