/*
 * Keeps one SN per thread, made with the no-argument constructor the first time getContext runs.
 * resetContext throws away the current instance and builds a new one at once, so later getContext
 * calls on this thread return the new SN.
 */
package com.bridabex.context;

import com.bridabex.api.SN;

public class ContextHolderSN {
    private static final ThreadLocal<SN> holder= new ThreadLocal<SN>();
    
    /**
     * 清除当前线程的属性值
     */
    public static void clearContext(){
        holder.remove();
    }

    /**
     * 返回当前线程的SN对象，如果为null，则创建一个新的SN
     * 并保存到线程变量中
     * @return SN
     */
    public static SN getContext(){
        SN object = holder.get();
        if(object==null){
            object=createContext();
            holder.set(object);
        }
        return object;
    }

    /**
     * 创建SN
     * @return SN
     */
    private static SN createContext() {
        return new SN();
    }
    
    /**
     * 清除当前线程的SN，并重新创建
     */
    public static void resetContext() {
        clearContext();
        getContext();
    }
}
