/*
 * Stand-in (stubs/) for com.huawei.hmf.tasks, which the registry does not serve.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
