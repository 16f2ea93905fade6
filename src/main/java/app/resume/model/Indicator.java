/*
 * Data record for one indicator, mapped by Gson. Each field is bound to a JSON key through
 * @SerializedName, filled by the constructor or by Gson, and read through getters; it also carries
 * a nested Skill.
 */
package app.resume.model;

import com.google.gson.annotations.SerializedName;

public class Indicator {

	@SerializedName("bullet")
	private String bullet;

	@SerializedName("content")
	private String content;

	@SerializedName("competency_id")
	private String competencyId;

	@SerializedName("id")
	private int id;

	@SerializedName("keywords")
	private String keywords;

	@SerializedName("skill")
	private Skill skill;

	@SerializedName("value")
	private String value;

	/**
	 * The parameter order (id, competencyId, bullet, content, keywords, value, skill) differs from
	 * the field order, and four of these are plain Strings, so a swapped argument still compiles.
	 */
	public Indicator(int id, String competencyId, String bullet, String content,
					 String keywords, String value, Skill skill) {
		this.id = id;
		this.competencyId = competencyId;
		this.value = value;
		this.keywords = keywords;
		this.content = content;
		this.bullet = bullet;
		this.skill = skill;
	}

	public String getBullet() {
		return bullet;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public String getKeywords() {
		return keywords;
	}

	public Skill getSkill() {
		return skill;
	}

	public String getValue() {
		return value;
	}
}
