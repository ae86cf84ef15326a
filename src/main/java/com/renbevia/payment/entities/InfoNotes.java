package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The "info_notes" object of a payment method. Nothing reads its content, so every key is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoNotes {
}
