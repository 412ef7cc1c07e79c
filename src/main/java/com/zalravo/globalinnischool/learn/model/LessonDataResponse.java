/*
 * Maps a lesson response with Meta and a "data" object holding the lesson's id, name, language,
 * type and direction categories, two files and several numeric fields.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.File;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonDataResponse implements CommonResponse {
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

	public Data getData() {
		return data;
	}

	public class Data {
		public int id;
		public String name;
		public int time;
		public String languageId;
		public Category type;
		public Category direction;
		public File file;
		public float recent;
		public float rate;
		public float last;
		public File mp4;
		public int count;
		public int total;
	}
}
