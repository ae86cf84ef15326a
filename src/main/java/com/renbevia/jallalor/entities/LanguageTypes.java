/*
 * Translates between the language constants and two outside codes: a two-letter locale such as
 * "ru", and a short code such as "rus" or "por_2". All three lookups fall back to English for
 * anything they don't match.
 */
package com.renbevia.jallalor.entities;

public enum LanguageTypes {
	ENG, RUS, ARM, TUR, GRE, POR2, ESP, GER, SLK, NON;

	/**
	 * Any code not listed falls back to ENG, so this never returns NON. A null locale throws
	 * NullPointerException, as every String switch does.
	 */
	public static LanguageTypes getLanguageTypeByLocale(String locale) {
		switch (locale) {
			case "ru":
				return RUS;
			case "hy":
				return ARM;
			case "tr":
				return TUR;
			case "el":
				return GRE;
			case "pt":
				return POR2;
			case "es":
				return ESP;
			case "de":
				return GER;
			case "sk":
				return SLK;
			case "en":
			default:
				return ENG;
		}
	}

	/**
	 * NON has no case of its own, so it drops to the default and gives "en".
	 * getSwarmByLanguageType does the same and gives "eng".
	 */
	public static String getLocaleByLanguageType(LanguageTypes languageType) {
		switch (languageType) {
			case RUS:
				return "ru";
			case ARM:
				return "hy";
			case TUR:
				return "tr";
			case GRE:
				return "el";
			case POR2:
				return "pt";
			case ESP:
				return "es";
			case GER:
				return "de";
			case SLK:
				return "sk";
			case ENG:
			default:
				return "en";
		}
	}

	public static String getSwarmByLanguageType(LanguageTypes languageType) {
		switch (languageType) {
			case RUS:
				return "rus";
			case ARM:
				return "arm";
			case TUR:
				return "tur";
			case GRE:
				return "gre";
			case POR2:
				return "por_2";
			case ESP:
				return "spa";
			case GER:
				return "ger";
			case SLK:
				return "slk";
			case ENG:
			default:
				return "eng";
		}
	}
}
