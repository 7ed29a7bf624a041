package com.dianping.titans.ui;

/**
 * The title bar of a web or hybrid page, as the JS host hands it out.
 */
public interface ITitleBar {
}
