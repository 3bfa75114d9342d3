package com.pelnetro.licence.entity;

import java.io.Serializable;

/**
 * A role of the user (as person, legal person or administrator of a company).
 */
public class UserRole implements Serializable {
}
