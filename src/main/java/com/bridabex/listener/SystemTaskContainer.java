/*
 * Keeps one static queue of SupperTask threads; newTask creates an empty anonymous task, enqueues
 * it and returns it unstarted, while getTasks returns the queue itself.
 */
package com.bridabex.listener;

import java.util.LinkedList;
import java.util.Queue;

/**
 * <h1>系统任务容器</h1>
 * <p>
 * 用处：用于存放全局的任务
 * </p>
 *
 */
public class SystemTaskContainer{
	private static final Queue<SupperTask> tasks;
	
	static{
		tasks = new LinkedList<SupperTask>();
	}
	
	public static Queue<SupperTask> getTasks(){
		return tasks;
	}
	
	public static void add(SupperTask supperTask){
		tasks.add(supperTask);
	}
	public static SupperTask newTask(){
		SupperTask supperTask = new SupperTask(){};
		add(supperTask);
		return supperTask;
	}
	
}
