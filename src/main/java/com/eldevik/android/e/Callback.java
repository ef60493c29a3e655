/*
 * Names six SDK event kinds, one for each notify setter in PointerBase.
 */
package com.eldevik.android.e;

public enum Callback {

    INIT,
    LOGIN,
    LOGOUT,
    EXIT,
    PAY,
    SWITCH_ACCOUNT,
}
