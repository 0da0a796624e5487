// Stand-in for the channel SDK (com.weldatra.open), the client of the platform's sign-in, payment and role service.
package com.weldatra.open;

public class AuthenticationResult {
    public int AgeStatus;
    public String UserBirthday;
}
