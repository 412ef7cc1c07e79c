package com.zalravo.globalinnischool.common.network.model;

/**
 * This is also the base of Occurrence, so every Occurrence carries these paging fields too.
 */
public class Tag {
    public Integer totalElements; // 전체 콘텐츠 갯수
    public Integer totalPages; // 전체 페이지
    public Integer size; // Page Limit
    public Pageable pageable; // 페이지
    public Integer numberOfElements; // 리스트에 포함되는 콘텐츠 갯수
    public boolean first; // 첫번째 페이지
    public boolean last; // 마지막 페이지
    public Integer number; // 현재 페이지
    public Sort sort;
}
