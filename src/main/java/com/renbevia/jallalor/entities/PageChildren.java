/*
 * Holds one nested page node under Page.children, reduced to the core page fields. Its own
 * children list lets the JSON tree go to any depth, and unknown keys are ignored.
 */
package com.renbevia.jallalor.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.reflect.Field;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PageChildren {
	private String id;
	private String slug;
	private String parent;
	private String content;
	private String title;
	private List<PageChildren> children;

	public String getId() {
		return id;
	}

	public String getSlug() {
		return slug;
	}

	public String getParent() {
		return parent;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public List<PageChildren> getChildren() {
		return children;
	}

	/**
	 * Uses the same reflective " name:value" dump as Page.toString. The children list prints each
	 * child through this method, so the whole subtree appears in one string.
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
