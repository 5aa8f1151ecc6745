package com.galvarex.alive.common.adapter3;

/**
 * Parameters of a password change of an adapter instance.
 */
public class PasswordParam {
}
