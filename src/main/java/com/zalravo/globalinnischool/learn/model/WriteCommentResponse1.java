/*
 * Maps a response whose "data" key holds one Comment, alongside Meta; getData returns that
 * Comment, or null when the key was absent.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Comment;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WriteCommentResponse1 implements CommonResponse {
	@Expose
	@SerializedName("data")
	private Comment data;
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

	public Comment getData() {
		return data;
	}
}
