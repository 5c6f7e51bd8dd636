package com.bridabex.services;

import com.bridabex.Supper;

/**
 * <h1>基本功能类-抽象Service类</h1>
 *
 */
public abstract class SupperServices extends Supper{
}
