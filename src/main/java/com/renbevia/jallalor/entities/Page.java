/*
 * Holds one page record that Jackson builds from JSON, with unknown keys ignored. Nested pages
 * arrive as a tree of PageChildren under children. The class has only getters, so code outside it
 * reads a page but never changes one.
 */
package com.renbevia.jallalor.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Page {
	private String id;
	private String slug;
	private String parent;
	private String content;
	private String title;
	/**
	 * Only these three keys need mapping from snake_case; the other fields take their JSON key
	 * from the field name.
	 */
	@JsonProperty("title_plain")
	private String titlePlain;
	private String date;
	private String modified;
	private String type;
	private String status;
	private List<String> categories;
	private String url;
	@JsonProperty("start_date")
	private String startDate;
	@JsonProperty("end_date")
	private String endDate;
	private List<PageChildren> children;

	public String getId() {
		return id;
	}

	public String getSlug() {
		return slug;
	}

	public String getParent() {return parent;}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getTitlePlain() {
		return titlePlain;
	}

	public String getDate() {
		return date;
	}

	public String getModified() {return modified;}

	public String getType() {
		return type;
	}

	public String getStatus() {return status;}

	public List<String> getCategories() {return categories;}

	public String getUrl() {return url;}

	public String getStartDate() {return startDate;}

	public String getEndDate() {return endDate;}

	public List<PageChildren> getChildren() {return children;}

	/**
	 * Builds " name:value" pairs by reflection over each declared field, so a new field shows up
	 * here without any edit. For example, id "7" and a missing slug give " id:7 slug:null".
	 * setAccessible is what lets it read the private fields. A field that can't be read is skipped
	 * after its stack trace is printed. Lists print through their elements' own toString, so
	 * children nest through PageChildren.toString.
	 */
	@Override public String toString() {
		String result = "";

		Field[] fields = this.getClass().getDeclaredFields();

		String fName;
		for (Field field: fields){
			field.setAccessible(true);
			fName = field.getName();

			try {
				Object tmp = field.get(this);
				result += " " + fName + ":" + (tmp != null? tmp.toString(): "null");
			} catch (IllegalArgumentException | IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
