/*
 * Runs a named validation on a checker object by reflection. excute stores the key and arguments
 * in fields and tries the supplied checker's annotated methods first. It then falls back to a
 * DefaultCommonInfoChecker, and throws if neither yields a result. Because key and args stay in
 * fields between calls, concurrent excute calls on one instance share them.
 */
package com.meituan.android.contacts.strategy;

import java.lang.reflect.Method;

public class CommonInfoCheckExecutor {
    public String commonInfoCheckerType;
    public String key;
    public Object[] args;

    public DefaultCommonInfoChecker defaultCommonInfoChecker;
    public Object commonInfoChecker;

    /**
     * A null checker is allowed: excuteBy returns null for it, so only the default checker is
     * consulted.
     */
    public CommonInfoCheckExecutor(Object commonInfoChecker) {
        defaultCommonInfoChecker = new DefaultCommonInfoChecker();
        this.commonInfoChecker = commonInfoChecker;
    }

    public CheckResult excute(String key, Object ...args) throws CommonInfoCheckerNotFoundException {
        this.key = key;
        this.args = args;
        CheckResult checkResult = excuteBy(commonInfoChecker);
        // Null comes back when no method matches the key, when every matching invocation threw, or
        // when the matched method itself returned null.
        if (checkResult == null) {
            checkResult = excuteBy(defaultCommonInfoChecker);
        }
        if(checkResult == null) {
            throw new CommonInfoCheckerNotFoundException();
        }
        return checkResult;
    }

    /**
     * Limits dispatch to checkers whose class-level category annotation lists the given category,
     * returning null otherwise before the key lookup runs.
     */
    private CheckResult excuteBy(String category, Object checker) {
        if(checker == null) {
            return null;
        }
        Class cl = checker.getClass();
        if (!cl.isAnnotationPresent(CommonInfoCheckerCategory.class)) {
            return null;
        }
        CommonInfoCheckerCategory  commonInfoCheckerCategory = (CommonInfoCheckerCategory) cl.getAnnotation(CommonInfoCheckerCategory.class);
        String[] categories = commonInfoCheckerCategory.value();
        boolean match = false;
        if (categories == null || categories.length == 0) {
            return null;
        }
        for (int i = 0; i < categories.length; i++) {
            if (category.equals(categories[i])) {
                match = true;
                break;
            }
        }
        if (!match) {
            return null;
        }
        return excuteBy(checker);
    }

    // Invokes the first declared method whose @CommonInfoCheckerType matches the current key.
    private CheckResult excuteBy(Object checker) {
        if(checker == null) {
            return null;
        }
        CheckResult checkResult = null;
        // getDeclaredMethods has no fixed order. A failed invoke, such as one from an argument
        // count mismatch, is printed and the loop moves on to later matching methods.
        for (Method method : checker.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(CommonInfoCheckerType.class)) {
                CommonInfoCheckerType commonInfoCheckerType = method.getAnnotation(CommonInfoCheckerType.class);
                String result = commonInfoCheckerType.value();
                if (key.equals(result)) {
                    try {
                        return (CheckResult) method.invoke(checker, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return checkResult;
    }
}
