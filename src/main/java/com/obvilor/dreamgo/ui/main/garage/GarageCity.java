/*
 * Holds the list of cities that GarageFragment turns into one tab each.
 */
package com.obvilor.dreamgo.ui.main.garage;

import com.obvilor.dreamgo.ui.main.home.city.City;

import java.util.List;

/**
 * @description:车库城市对象——用于车库界面区分逻辑
 */

public class GarageCity {

    List<City> cities;
}
