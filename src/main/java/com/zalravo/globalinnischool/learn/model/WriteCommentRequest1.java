/*
 * Request body like WriteCommentRequest but carrying one Video under the "video" key instead of an
 * images array; the constructor sets all four fields.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.model.Video;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WriteCommentRequest1 {
	public WriteCommentRequest1 (Integer degreeId, String contents, Integer commentId, Video video) {
		this.degreeId = degreeId;
		this.contents = contents;
		this.commentId = commentId;
		this.video = video;
	}

	@Expose
	@SerializedName("degreeId")
	private Integer degreeId;

	@Expose
	@SerializedName("contents")
	private String contents;

	@Expose
	@SerializedName("commentId")
	private Integer commentId;
	@Expose
	@SerializedName("video")
	private Video video;
}
