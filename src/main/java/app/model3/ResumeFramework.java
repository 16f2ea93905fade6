/*
 * Holds impact entries, competency modules and definitions, filled by Gson through the serialized
 * names or by the setters, plus lookup maps built from the lists. findImpact and findCompetency
 * read only the maps, so they return null until index has run after the lists are set. The setters
 * do not rebuild the maps.
 */
package app.model3;

import definitions.DefinitionAnalytics;

import app.resume.model.Module;

import app.impact.ImpactAnalytics;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a class that contains impact framework
 */

public class ResumeFramework {
	@SerializedName("impact")
	private List<ImpactAnalytics> impact;
	@SerializedName("competency")
	private List<Module> competency;
	@SerializedName("definitions")
	private DefinitionAnalytics definitions;
	
	/**
	 * Keyed by impact name, filled by index.
	 */
	Map<String, ImpactAnalytics> impactMap = new HashMap<>();
	/**
	 * Keyed by module name, filled by index.
	 */
	Map<String, Module> competencyMap = new HashMap<>();
	
	public Module findCompetency(String id) {
		return competencyMap.get(id);
	}

	public List<Module> getCompetencies() {
		return competency;
	}

	public DefinitionAnalytics getDefinitions() {
		return definitions;
	}

	public ImpactAnalytics findImpact(String id) {
		return impactMap.get(id);
	}

	public List<ImpactAnalytics> getImpacts() {
		return impact;
	}
	
	/**
	 * Null or empty lists are skipped; entries that share a name keep the later one, e.g. two
	 * impacts named "A" leave the second in the map.
	 */
	public void index() {
		if (impact != null && !impact.isEmpty()) {
			for (int i = 0; i < impact.size(); i++) {
				ImpactAnalytics item = impact.get(i);
				impactMap.put(item.getName(), item);
			}
		}
		
		if (competency != null && !competency.isEmpty()) {
			for (int j = 0; j < competency.size(); j++) {
				Module item = competency.get(j);
				competencyMap.put(item.getModule(), item);
			}
		}
	}

	public void setCompetencies(List<Module> competency) {
	    this.competency = competency;
    }
    
	public void setDefinitions(DefinitionAnalytics definitions) {
	    this.definitions = definitions;
	}
	
	public void setImpacts(List<ImpactAnalytics> impact) {
	    this.impact = impact;
	}
}
