/*
 * Declares NetworkDef, an empty annotation kept only in source.
 */
package com.calrevel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Network {

    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkDef {
    }
}
