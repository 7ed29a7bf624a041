/*
 * Declares an ExecutorService subtype with no members of its own.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.ExecutorService;

public interface i extends ExecutorService
{
}
