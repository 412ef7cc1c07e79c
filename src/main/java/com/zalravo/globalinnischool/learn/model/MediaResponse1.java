/*
 * Maps a response whose "data" key is an array of Video objects, alongside Meta.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.zalravo.globalinnischool.common.network.model.Video;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaResponse1 implements CommonResponse {
	@Expose
	@SerializedName("data")
	private Video[] data;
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
	 * Returns the parsed array itself, not a copy, or null when the data key was absent.
	 */
	public Video[] getData() {
		return data;
	}

}
