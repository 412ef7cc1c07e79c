/*
 * Contract for a media item as paired getters and setters over its id, name, file metadata and
 * resource URI. getId returns Object while setId takes Integer, so an implementation may return an
 * id of a wider type than it accepts. Duration is a Double.
 */
package com.zalravo.globalinnischool.common.network.model;

public interface IMedia {
    Object getId();
    String getName();
    Integer getChunkCount();
    Double getDuration();
    Integer getHeight();
    Integer getSize();
    Integer getWidth();
    String getContentType();
    String getOriginalName();
    String getResourceUri();

    void setId(Integer id);
    void setName(String name);
    void setChunkCount(Integer chunkCount);
    void setDuration(Double duration);
    void setHeight(Integer height);
    void setSize(Integer size);
    void setWidth(Integer width);
    void setContentType(String contentType);
    void setOriginalName(String originalName);
    void setResourceUri(String resourceUri);
}
