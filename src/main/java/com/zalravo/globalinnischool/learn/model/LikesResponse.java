/*
 * Maps a likes response whose "data" object holds a single likesCount, alongside Meta.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikesResponse implements CommonResponse {

	@Expose
	@SerializedName("data")
	private Data data;
	@Expose
	@SerializedName("meta")
	private Meta meta;

	@Override
	public Meta getMeta() {
		return meta;
	}

	@Override
	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	/**
	 * Reads data.likesCount directly, so it throws NullPointerException when the response had no
	 * data object and returns 0 when data lacked likesCount.
	 */
	public int getLikesCount() {
		return data.likesCount;
	}

	public class Data {
		private int likesCount;
	}
}
