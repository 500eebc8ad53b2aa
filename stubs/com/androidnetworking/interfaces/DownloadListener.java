/* Stand-in for Fast Android Networking, which the registry does not serve: it hands on to OkHttp. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
