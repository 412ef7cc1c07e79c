/*
 * Maps a response whose "data" key is an array of Image objects, alongside Meta.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Image;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaResponse implements CommonResponse {
	@Expose
	@SerializedName("data")
	private Image[] data;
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
	public Image[] getData() {
		return data;
	}

}
