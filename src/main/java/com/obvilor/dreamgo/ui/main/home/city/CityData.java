/*
 * Server payload: city lists under sorted keys, plus the hot cities.
 */
package com.obvilor.dreamgo.ui.main.home.city;

import java.util.List;
import java.util.TreeMap;

public class CityData {
    public TreeMap<String, List<City>> cities;
    public List<City> hots;
}
