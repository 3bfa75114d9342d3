package com.pelnetro.licence.entity;

/**
 * The colour-card init reply, read without the head/data envelope; no caller reads its fields.
 */
public class ColorCardInitEntity {
}
