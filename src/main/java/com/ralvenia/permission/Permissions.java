package com.ralvenia.permission;

/**
 * Permission result set
 *
 */
enum Permissions {
    /**
     * All of requested permissions are granted
     */
    GRANTED,
    /**
     * some of requested permissions are denied
     */
    DENIED,

    /**
     * requested permissions are not found
     */
    NOT_FOUND
}
