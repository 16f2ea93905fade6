/*
 * Gson-mapped module entry whose "stats" JSON array becomes a list of Indicator objects; its
 * fields are set by the constructor or by Gson and read through getters.
 */
package app.resume.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Module {

	@SerializedName("content")
	private String content;

	@SerializedName("id")
	private int id;

	@SerializedName("module")
	private String module;

	@SerializedName("stats")
	private List<Indicator> stats;

	@SerializedName("value")
	private String value;

	public Module(int id, String module, String value, String content,
				  List<Indicator> stats) {
		this.id = id;
		this.module = module;
		this.value = value;
		this.content = content;
		this.stats = stats;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public String getModule() {
		return module;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * Module.
	 */
	public List<Indicator> getStats() {
		return stats;
	}

	public String getValue() {
		return value;
	}
}
