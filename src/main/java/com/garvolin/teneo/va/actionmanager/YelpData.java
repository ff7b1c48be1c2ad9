/*
 * Holds one business listing: id, name, address parts, location, link, review count, rating and
 * distance, all as strings, plus a list of categories. The JSON constructor chains to the id
 * constructor, which creates the empty category list. It then fills every other field and appends
 * each category entry in array order.
 */
package com.garvolin.teneo.va.actionmanager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YelpData extends JsonRepresentedData {
	public String id;
	public String name;
	public String  address;
	public String city;
	public String stateCode;
	public String postalCode;
	public String countryCode;
	public String latlon;
	public String mobileUrl;
	public String reviewCount;
	public String rating;
	public String distance;
	/**
	 * Raw List; each element is whatever getJsonStringFromArray returns for one array slot.
	 */
	public List categories;
	public JSONObject jsonRepresentation;
	
	/**
	 * When only this constructor is used, all other fields stay null and no JSON representation is
	 * set.
	 */
	public YelpData(String id)
	{
		this.id = id;
		categories= new ArrayList();
	}
	public String getAddress() {
		return address;
	}

	public List getCategories() {
		return categories;
	}

	public String getCity() {
		return city;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getDistance() {
		return distance;
	}
	public String getId() {
		return id;
	}
	@Override
	public JSONObject getJsonRepresentation()
	{
		return jsonRepresentation;
	}
	public String getLatlon() {
		return latlon;
	}
	public String getMobileUrl() {
		return mobileUrl;
	}
	public String getName() {
		return name;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public String getRating() {
		return rating;
	}
	public String getReviewCount() {
		return reviewCount;
	}
	public String getStateCode() {
		return stateCode;
	}
	@Override
	public void setJsonRepresentation(JSONObject jsonRepresentation) {
		this.jsonRepresentation = jsonRepresentation;
	}
	public YelpData(JSONObject jsonRepresentation)
	{
		// The id is read first because this(...) must be the first statement. The call also
		// guarantees that categories is non-null before the loop below.
		this(getJsonString(jsonRepresentation, "id"));
		setJsonRepresentation(jsonRepresentation);
		this.name = getJsonString(jsonRepresentation, "name");
		this.address = getJsonString(jsonRepresentation, "address");
		this.city = getJsonString(jsonRepresentation, "city");
		this.postalCode = getJsonString(jsonRepresentation, "postal_code");
		this.stateCode = getJsonString(jsonRepresentation, "state_code");
		this.countryCode = getJsonString(jsonRepresentation, "country_code");
		this.latlon = getJsonString(jsonRepresentation, "latlon");
		this.mobileUrl = getJsonString(jsonRepresentation, "mobile_url");
		this.reviewCount = getJsonString(jsonRepresentation, "review_count");
		this.rating = getJsonString(jsonRepresentation, "rating");
		this.distance = getJsonString(jsonRepresentation, "distance");
		
		JSONArray categs = getJsonArray(jsonRepresentation, "categories");
		// When getJsonArray gives null, the category list stays empty rather than null.
		if(categs!=null)
		{
			for(int i=0;i < categs.length(); i++)
			{
				categories.add(getJsonStringFromArray(categs, i));
			}
		}

	}
	
}
