/*
 * Maps a list response whose "data" key holds one ContentData, read through getContentData,
 * alongside Meta.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.ContentData;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineListResponse implements CommonResponse {
	@Expose
	@SerializedName("meta")
	private Meta meta;
	@Expose
	@SerializedName("data")
	private ContentData contentData = null;

	@Override
	public Meta getMeta() {
		return meta;
	}

	@Override
	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public ContentData getContentData() {
		return contentData;
	}

	/**
	 * Appends meta and contentData through their own toString methods, printing "null" for an
	 * absent part.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("NewListResponse{");
		sb.append("meta=").append(meta);
		sb.append(", NewListResponse=").append(contentData);
		sb.append('}');
		return sb.toString();
	}
}
