/*
 * Carries a business query's answer on top of Container's success flag and error fields. A result
 * fills the list or the single business, and the unused field keeps its null default, so read
 * isSuccess before either getter.
 */
package com.cymevo.backendpianocity.backend.modelcontainers;

import com.cymevo.backendpianocity.backend.model.Business;
import java.util.List;

/**
 * Result of a business query: a list or one business.
 */
public class BusinessContainer extends Container {

    private List<Business> businessesList;
    private Business business;

    public List<Business> getBusinessesList() {
        return businessesList;
    }

    public void setBusinessesList(List<Business> businessesList) {
        this.businessesList = businessesList;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }
}
