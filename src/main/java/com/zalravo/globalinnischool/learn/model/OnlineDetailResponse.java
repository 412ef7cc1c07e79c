/*
 * Maps a detail response whose "data" key holds one ContentDetail, read through getContentData,
 * alongside Meta.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.ContentDetail;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineDetailResponse implements CommonResponse {
	@Expose
	@SerializedName("meta")
	private Meta meta;
	@Expose
	@SerializedName("data")
	private ContentDetail data;

	@Override
	public Meta getMeta() {
		return meta;
	}

	@Override
	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public ContentDetail getContentData() {
		return data;
	}

	/**
	 * Appends meta and data through their own toString methods, printing "null" for either when
	 * absent, under the NewListResponse label.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("NewListResponse{");
		sb.append("meta=").append(meta);
		sb.append(", Content=").append(data);
		sb.append('}');
		return sb.toString();
	}

}
