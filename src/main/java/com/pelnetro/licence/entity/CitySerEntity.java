package com.pelnetro.licence.entity;

import java.io.Serializable;

/**
 * A city service of the home page.
 */
public class CitySerEntity implements Serializable {
}
