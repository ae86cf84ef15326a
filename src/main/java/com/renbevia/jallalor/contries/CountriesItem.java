package com.renbevia.jallalor.contries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of assets/countries.json: {"code":"AM","name":"Armenia","callingCode":"374"}. code is
 * the ISO 3166-1 alpha-2 code the config's country lists use; callingCode has no leading "+".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountriesItem {

	@JsonProperty("code")
	private String countyCode;
	@JsonProperty("name")
	private String name;
	@JsonProperty("callingCode")
	private String callingCode;

	public String getCountyCode() {
		return countyCode;
	}

	public String getName() {
		return name;
	}

	public String getCallingCode() {
		return callingCode;
	}
}
