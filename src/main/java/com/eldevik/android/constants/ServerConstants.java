/*
 * Holds the base address of the remote service the SDK uses.
 */
package com.eldevik.android.constants;

public interface ServerConstants {

    String HERA_URL = "http://services.mobile.example/hera";
}
