// Stand-in for Google Places SDK (AddressComponents): the served places 6.x lacks the API the app uses.
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AddressComponents {

    private final List<AddressComponent> components;

    private AddressComponents(List<AddressComponent> components) {
        this.components = Collections.unmodifiableList(components);
    }

    public List<AddressComponent> asList() {
        return components;
    }

    /**
     * Splits a formatted address such as "Slovenska cesta 12, 1000 Ljubljana, Slovenia" into
     * route, street_number, postal_code, postal_town/locality and country.
     */
    static AddressComponents fromAddress(String address) {
        List<AddressComponent> list = new ArrayList<>();
        if (address == null || address.trim().isEmpty()) {
            return new AddressComponents(list);
        }
        // Components are guessed by splitting the formatted address on commas, unlike the Places
        // SDK, whose components come from the server; "Slovenska cesta 12, 1000 Ljubljana,
        // Slovenia" gives route "Slovenska cesta", street_number "12", postal_code "1000", town
        // "Ljubljana" and country "Slovenia".
        String[] parts = address.split(",");
        String street = parts[0].trim();
        int lastSpace = street.lastIndexOf(' ');
        if (lastSpace > 0 && Character.isDigit(street.charAt(lastSpace + 1))) {
            list.add(new AddressComponent(street.substring(0, lastSpace), Arrays.asList("route")));
            list.add(new AddressComponent(street.substring(lastSpace + 1), Arrays.asList("street_number")));
        } else if (!street.isEmpty()) {
            list.add(new AddressComponent(street, Arrays.asList("route")));
        }
        if (parts.length > 1) {
            String town = parts[1].trim();
            int space = town.indexOf(' ');
            if (space > 0 && Character.isDigit(town.charAt(0))) {
                list.add(new AddressComponent(town.substring(0, space), Arrays.asList("postal_code")));
                town = town.substring(space + 1).trim();
            }
            if (!town.isEmpty()) {
                list.add(new AddressComponent(town, Arrays.asList("postal_town", "locality", "political")));
            }
        }
        if (parts.length > 2) {
            list.add(new AddressComponent(parts[parts.length - 1].trim(), Arrays.asList("country", "political")));
        }
        return new AddressComponents(list);
    }
}
