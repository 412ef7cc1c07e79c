/*
 * Paging details of a page response: offset, size, number, sort and paged flags.
 */
package com.zalravo.globalinnischool.common.network.model;

public class Pageable {
    public Integer offset;
    public Integer pageSize;
    public Integer pageNumber;
    public Sort sort;
    public boolean paged;
    public boolean unpaged;
}
