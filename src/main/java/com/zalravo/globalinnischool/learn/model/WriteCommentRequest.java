/*
 * Request body for posting a comment with an images array; the constructor sets all four fields,
 * there are no setters, and each field serialises under its own name.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.model.Image;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WriteCommentRequest {
	public WriteCommentRequest(Integer degreeId, String contents, Integer commentId, Image[] images) {
		this.degreeId = degreeId;
		this.contents = contents;
		this.commentId = commentId;
		this.images = images;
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
	@SerializedName("images")
	private Image[] images;
}
