/* Stand-in for Fast Android Networking, which the registry does not serve: it hands on to OkHttp. */
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause);
    }
}
