package com.pelnetro.common.dto;

/**
 * The options of a component instance that only has a title.
 */
public class OptionsDTO {
    private String title;
}
