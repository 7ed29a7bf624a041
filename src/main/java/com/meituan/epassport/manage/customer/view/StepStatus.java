/*
 * Three constants carrying no data, and any look for each is decided outside this enum.
 */
package com.meituan.epassport.manage.customer.view;

/**
 * State of one step marker in StepItemView: the current step, a step still to come, or a step
 * done.
 */
public enum StepStatus {
    SELECTED,
    UNSELECTED,
    COMPLETED
}
