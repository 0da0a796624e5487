// Stand-in for the channel SDK (com.weldatra.open), the client of the platform's sign-in, payment and role service.
package com.weldatra.open;

public class MCApiFactory {
    private static final MCApi api = new MCApi();

    public static MCApi getMCApi() {
        return api;
    }
}
