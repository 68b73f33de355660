/*
 * Serializable pair of an account name and a password, both held as plain strings.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;

public class AccountBean implements Serializable {
    private static final long serialVersionUID = -2924096405548884662L;

    public String account;

    public String password;
}
