package com.task.system.config;

import com.bridabex.engine.PageEngine;

/**
 * 用户配置
 */
public class Task extends PageEngine {
}
