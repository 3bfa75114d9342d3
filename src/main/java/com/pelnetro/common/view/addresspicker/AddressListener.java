package com.pelnetro.common.view.addresspicker;

/**
 * Picks an area for a screen's address field (no member of it is called yet by the built screens).
 */
public class AddressListener {
}
