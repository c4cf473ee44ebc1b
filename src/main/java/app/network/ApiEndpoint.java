/*
 * Lists the server endpoints as relative paths. toString returns the path, so an endpoint can be
 * concatenated or formatted straight into a request URL.
 */
package app.network;

public enum ApiEndpoint {

    ROUTES_SYNC("api/routes/sync"),
    AZURE_CONFIG("api/azure-config"),

    LOGIN("api/login"),

    LOGOUT("api/logout"),

    AUTHENTICATE("api/authentication/authenticate"),

    SEND_AUTHENTICATION_CODE("api/sendAuthenticationCode"),

    GET_MAP_LIST("api/maps/list"),

    /**
     * GET_MAP_FILE and CHANGE_PASSWORD each hold one %s placeholder, which must be filled with one
     * argument before the path is usable.
     */
    GET_MAP_FILE("maps/%s"),

    UPLOAD_LOGS("api/sirtlogs/add"),

    UPLOAD_PHOTO("api/photos/add"),

    CHANGE_PASSWORD("api/users/%s/changepassword"),

    PASSWORD_POLICY("api/passwordPolicy"),

    ANALYTICS_DATA("api/analyticsData"),

    GET_LOGIN_PAGE(""),

    FINISH_ROUTES("api/routes/finish");

    public final String path;

    private ApiEndpoint(String str) {
        this.path = str;
    }

    @Override
    public String toString() {
        return this.path;
    }
}
