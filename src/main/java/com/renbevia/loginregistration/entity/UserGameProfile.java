package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of the game site's login reply; the app reads none of its fields, only its cookies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserGameProfile {
}
