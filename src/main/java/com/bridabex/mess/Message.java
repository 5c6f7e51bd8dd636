/*
 * Declares an empty Message class with no fields or methods.
 */
package com.bridabex.mess;

public class Message{

}
