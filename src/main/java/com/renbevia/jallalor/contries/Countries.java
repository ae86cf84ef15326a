/*
 * A Jackson binding for a JSON object whose "countries" array becomes a list of CountriesItem.
 * Equality and hash code depend only on that list.
 */
package com.renbevia.jallalor.contries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Keys other than "countries" are skipped instead of making the mapping fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Countries {
	
	/**
	 * Maps the JSON key "countries" to a field with a different Java name.
	 */
	@JsonProperty("countries")
	private List<CountriesItem> countriesItems;

	public List<CountriesItem> getCountriesItems() {
		return countriesItems;
	}

	public void setCountriesItems(List<CountriesItem> countriesItems) {
		this.countriesItems = countriesItems;
	}

	@Override
 	public String toString(){
		return 
			"Countries{" + 
			"countries = '" + countriesItems + '\'' + 
			"}";
		}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Countries countries = (Countries) o;
		// Objects.equals also treats two null lists as equal.
		return Objects.equals(countriesItems, countries.countriesItems);
	}

	@Override
	public int hashCode() {
		// With a null list this gives 31*1 + 0 = 31.
		return Arrays.hashCode(new Object[]{countriesItems});
	}
}
