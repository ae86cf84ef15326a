/*
 * Loads the countries.json asset, parses it with Jackson and filters the countries against a
 * whitelist or a blacklist of country codes. All of this runs inside the constructor, which fills
 * countyList and a matching list of names. The getters return those same lists afterwards. Parse
 * errors are only printed, which leaves both lists empty.
 */
package com.renbevia.jallalor.contries;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CountryManager {

	private final ObjectMapper objectMapper = new ObjectMapper();
	/**
	 * Filled once by compareList; the getter returns this same instance.
	 */
	private List<CountriesItem> countyList = new ArrayList<>();
	/**
	 * Holds names in the same order as countyList.
	 */
	private List<String> countyNameList = new ArrayList<>();

	/**
	 * Codes in both lists are compared to each item's code without regard to case.
	 */
	public CountryManager(Context context, List<String> whitelist, List<String> blacklist) {
		String countries = readJSONFromAsset(context);
		try {
			Countries country = objectMapper.readValue(countries, Countries.class);
			List<CountriesItem> countryList = country.getCountriesItems();
			compareList(countryList, whitelist, blacklist);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String readJSONFromAsset(Context context) {
		String json;
		try {
			// Reads the whole asset into one buffer and decodes it as UTF-8.
			InputStream is = context.getAssets().open("countries.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, StandardCharsets.UTF_8);
		} catch (IOException ex) {
			ex.printStackTrace();
			// null tells the caller the asset could not be read.
			return null;
		}
		return json;
	}

	// A non-empty whitelist takes precedence; otherwise blacklisted codes are removed from the full list
	private void compareList(List<CountriesItem> countryList, List<String> whiteList, List<String> blackList) {
		if (whiteList.size() > 0) {
			// The result follows whitelist order, not file order. A code listed twice adds its
			// country twice, and countries not listed are dropped.
			for (String code : whiteList) {
				for (CountriesItem item : countryList) {
					if (item.getCountyCode().equalsIgnoreCase(code)) {
						countyList.add(item);
					}
				}
			}
		} else {
			if (blackList.size() > 0) {
				for (int i = 0; i < blackList.size(); i++) {
					for (int j = 0; j < countryList.size(); j++) {
						if (blackList.get(i).equalsIgnoreCase(countryList.get(j).getCountyCode())) {
							// Removes the entry from the parsed list itself rather than from a
							// copy.
							countryList.remove(j);
						}
					}
				}
				countyList.addAll(countryList);
			} else {
				countyList.addAll(countryList);
			}
		}

		// Built after filtering, so index i here names countyList entry i.
		for (CountriesItem item : countyList) {
			countyNameList.add(item.getName());
		}
 	}

	public List<String> getCountyNameList() {
		return countyNameList;
	}

	public List<CountriesItem> getCountyList() {
		return countyList;
	}
}
