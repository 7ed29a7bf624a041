/*
 * Test checker that always fails key detailAddr, echoing its argument in the message.
 */
package com.meituan.android.contacts.strategy;

@CommonInfoCheckerCategory("address")
public class TestCommonInfoChecker {

    @CommonInfoCheckerType("detailAddr")
    public CheckResult checkName(String name) {
        return new CheckResult(false, name + " 故意测试的", CheckResult.DIALOG, true);
    }
}
