/*
 * Maps a response whose "data" object wraps a content array of Comment, alongside Meta.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Comment;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.zalravo.globalinnischool.common.network.model.Tag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentResponse implements CommonResponse {
	@Expose
	@SerializedName("data")
	public Data data;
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
	 * Unwraps data.content in one step, so it throws NullPointerException when the response had no
	 * data object and returns null when content was missing.
	 */
	public Comment[] getData() {
		return data.content;
	}

	/**
	 * Extends Tag, so any fields Tag declares are filled from the same data object besides
	 * content.
	 */
	public class Data extends Tag {
		private Comment[] content;
	}
}
