/*
 * Stand-in (stubs/) for com.huawei.hmf.tasks, which the registry does not serve.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
