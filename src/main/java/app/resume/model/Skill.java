/*
 * Gson-mapped skill that holds only the name read from the "name" key.
 */
package app.resume.model;

import com.google.gson.annotations.SerializedName;

public class Skill {

	@SerializedName("name")
	private String name;

	public Skill(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
