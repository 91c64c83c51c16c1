package com.evdavio.smartshow.controllers;

/**
 * Wrapper for partner information so we can copy it into usage events.
 */
class PartnerIdentification {
	static final String WHITE_LABEL_CUSTOMER = "green_heron";
	String subscriptionID = "";
	String regionalProvider = "";
	String contextHandle = "";
}
