/*
 * Two boolean flags, sorted and unsorted, held by Pageable and Tag.
 */
package com.zalravo.globalinnischool.common.network.model;

public class Sort {
    public boolean sorted;
    public boolean unsorted;

}
