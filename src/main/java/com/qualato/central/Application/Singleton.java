/*
 * Abstract base exposing a synchronized static accessor for its private static instance.
 */
package com.qualato.central.Application;

public abstract class Singleton {
    private static Singleton INSTANCE;
    private Singleton(){
    }
    public static synchronized Singleton getInstance() {
        return INSTANCE;
    }
}
