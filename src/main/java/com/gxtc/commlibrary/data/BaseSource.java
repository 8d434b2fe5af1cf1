/*
 * Lets a presenter end the pending work of any source through one call.
 */
package com.gxtc.commlibrary.data;

/**
 * A data source whose pending requests end with destroy().
 */
public interface BaseSource {

    void destroy();
}
