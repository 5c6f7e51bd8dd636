/*
 * Declares an empty class with no fields or methods.
 */
package com.task.system.update.svn;

public class Task {
}
