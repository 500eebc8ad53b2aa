/* Stand-in for Fast Android Networking, which the registry does not serve: it hands on to OkHttp. */
package com.androidnetworking.common;

public enum Priority { LOW, MEDIUM }
