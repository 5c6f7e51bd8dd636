package com.bridabex.listener;

/**
 * <h1>系统任务</h1>
 *
 */
public abstract class SupperTask extends Thread{
}
