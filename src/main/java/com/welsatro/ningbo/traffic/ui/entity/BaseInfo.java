/*
 * Serializable base for the entity classes, with an empty clear() that subclasses override to
 * reset their own fields.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;

public class BaseInfo implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 5202847806601373390L;

    public void clear() {
    }

}
