package com.sankuai.xm.login.manager;

/**
 * Stand-in for the IM engine's login context (the long link's state that login plugins share),
 * which the first commit lacks. The plugins' callers read none of its members.
 */
public class LoginContext {
}
