/*
 * Generic asynchronous result callback that receives either one success value or one exception.
 */
package com.eldevik.android.i;

public interface PointerResponse<T> {

    void success(T response);

    void exception(Exception e);
}
