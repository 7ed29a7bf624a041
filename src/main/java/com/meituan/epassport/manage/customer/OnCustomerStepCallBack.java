package com.meituan.epassport.manage.customer;

/**
 * Implemented by the host activity to move the customer flow between steps.
 */
public interface OnCustomerStepCallBack {
    /**
     * 验证客户信息
     * @param throwable error
     */
    void verifyInformation(Throwable throwable);

    /**
     * desc:前往下一步
     * @param nextStep 下一步的fragment保存对应的key
     */
    void onNext(String nextStep);

    /**
     * desc:返回上一步
     */
    default void onPrevious(){}

    /**
     * desc:完成流程
     */
    void onFinish();
}
