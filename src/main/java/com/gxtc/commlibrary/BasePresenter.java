/*
 * Gives every presenter the same two lifecycle calls, so a screen can drive any presenter alike.
 */
package com.gxtc.commlibrary;

/**
 * Base of every presenter: started by its screen and destroyed with it.
 */
public interface BasePresenter {

    void start();

    void destroy();
}
